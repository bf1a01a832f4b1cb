package app.setting;

/**
 * A basic float key value store.
 *
 */
public class FloatSetting extends TypedSetting<Float>
{
    /**
     * Fixed per class, so getType always returns FLOAT, even when the value is null.
     */
    private final ValueType type = ValueType.FLOAT;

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
     * @return Float aka value.
     */
    @Override
    public Float getValue()
    {
        // Returns the boxed value, which may be null; unboxing a null into a float throws
        // NullPointerException.
        return this.value;
    }

    /**
     * Constructor.
     *
     * @param key   the key to use.
     * @param value the value to use.
     */
    public FloatSetting(String key, Float value)
    {
        super(key, value);
    }
}
