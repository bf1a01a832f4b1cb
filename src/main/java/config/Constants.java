/*
 * Shared start-up string constants. The private constructor keeps anyone from creating an
 * instance.
 */
package config;

/**
 * Fixed names the app uses at start-up.
 */
public final class Constants {

    /**
     * Name of the encrypted preferences store, and the key under which the generated database key
     * is kept in it.
     */
    public static final String QLASSIFIED_KEY = "findit_database_key";

    /** The market configuration file shipped in the app's assets. */
    public static final String MARKETS_FILE = "markets.json";

    private Constants() {
    }
}
