package app.setting;

/**
 * A basic int key value store.
 *
 */
public class IntegerSetting extends TypedSetting<Integer>
{
    /**
     * Fixed per class, so getType always returns INTEGER, even when the value is null.
     */
    private final ValueType type = ValueType.INTEGER;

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
     * @return Integer aka value.
     */
    @Override
    public Integer getValue()
    {
        // Returns the boxed value, which may be null; unboxing a null into an int throws
        // NullPointerException.
        return this.value;
    }

    /**
     * Constructor.
     *
     * @param key   the key to use.
     * @param value the value to use.
     */
    public IntegerSetting(String key, Integer value)
    {
        super(key, value);
    }
}
