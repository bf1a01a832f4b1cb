package app.setting;

/**
 * A basic key value store.
 *
 */
public class KeyValue
{
    /**
     * Key and value are set once in the constructor and never change; neither is checked, so
     * either may be null.
     */
    private final String key;

    /**
     * Read the key from the setting.
     *
     * @return String aka key.
     */
    public String getKey()
    {
        return key;
    }

    /**
     * Get the value for the setting.
     *
     * @return String aka value.
     */
    public String getValue()
    {
        return value;
    }

    private final String value;

    /**
     * Constructor.
     *
     * @param key   the key to use.
     * @param value the value to use.
     */
    public KeyValue(String key, String value)
    {
        this.key = key;
        this.value = value;
    }
}
