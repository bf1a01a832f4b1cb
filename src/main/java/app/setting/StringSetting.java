package app.setting;

/**
 * A basic String key value store.
 *
 */

public class StringSetting extends TypedSetting<String>
{
    /**
     * Fixed per class, so getType always returns STRING, even when the value is null.
     */
    private final ValueType type = ValueType.STRING;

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
     * @return String aka value.
     */
    @Override
    public String getValue()
    {
        // Returns the stored string unchanged; it may be null, since the constructor does not
        // check it.
        return this.value;
    }

    /**
     * Constructor.
     *
     * @param key   the key to use.
     * @param value the value to use.
     */
    public StringSetting(String key, String value)
    {
        super(key, value);
    }
}
