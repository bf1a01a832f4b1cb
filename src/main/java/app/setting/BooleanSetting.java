package app.setting;

/**
 * A basic boolean key value store.
 *
 */

public class BooleanSetting extends TypedSetting<Boolean>
{
    /**
     * Fixed per class, so getType always returns BOOLEAN, even when the value is null.
     */
    private final ValueType type = ValueType.BOOLEAN;

    /**
     * Read the key from the setting.
     *
     * @return String aka key.
     */
    @Override
    public String getKey()
    {
        return this.key;
    }

    /**
     * Get the value type for this setting.
     *
     * @return ValueType
     */
    @Override
    public ValueType getType()
    {
        return this.type;
    }

    /**
     * Get the value for the setting.
     *
     * @return Boolean aka value.
     */
    @Override
    public Boolean getValue()
    {
        // Returns the boxed value, which may be null; unboxing a null into a boolean throws
        // NullPointerException.
        return this.value;
    }

    /**
     * Constructor.
     *
     * @param key   the key to use.
     * @param value the value to use.
     */
    public BooleanSetting(String key, Boolean value)
    {
        super(key, value);
    }
}
