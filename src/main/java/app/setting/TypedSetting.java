package app.setting;

/**
 * A basic abstract key value store superclass, with a type identifier.
 *
 */

public abstract class TypedSetting<T>
{
    /**
     * The value type that can be stored
     */
    public enum ValueType
    {
        BOOLEAN,
        FLOAT,
        INTEGER,
        LONG,
        STRING,
        SERIALIZABLE
    }

    /**
     * Key and value are final and set only by this constructor; subclasses expose them and report
     * a fixed ValueType.
     */
    protected final String key;

    /**
     * Read the key from the setting.
     *
     * @return String aka key.
     */
    public abstract String getKey();

    /**
     * Get the value type for this setting.
     *
     * @return ValueType
     */
    public abstract ValueType getType();

    /**
     * Get the value for the setting.
     *
     * @return the value.
     */
    public abstract T getValue();

    protected final T value;

    /**
     * Constructor.
     *
     * @param key   the key to use.
     * @param value the value to use.
     */
    public TypedSetting(String key, T value)
    {
        // Nothing is checked here, so a null key or value is stored as given.
        this.key = key;
        this.value = value;
    }
}
