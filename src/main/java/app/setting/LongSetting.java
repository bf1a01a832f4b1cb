package app.setting;

/**
 * A basic long key value store.
 *
 */
public class LongSetting extends TypedSetting<Long>
{
    /**
     * Fixed per class, so getType always returns LONG, even when the value is null.
     */
    private final ValueType type = ValueType.LONG;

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
     * @return Long aka value.
     */
    @Override
    public Long getValue()
    {
        // Returns the boxed value, which may be null; unboxing a null into a long throws
        // NullPointerException.
        return this.value;
    }

    /**
     * Constructor.
     *
     * @param key   the key to use.
     * @param value the value to use.
     */
    public LongSetting(String key, Long value)
    {
        super(key, value);
    }
}
