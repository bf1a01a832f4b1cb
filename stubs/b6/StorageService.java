// Stand-in for the Qlassified library (Q42) storage-service base class, obfuscated name b6.StorageService; the library is on no registry.
package b6;

/**
 * Stand-in for the Qlassified library's storage service base class (renamed here to
 * {@code b6.StorageService}); the library is not published on any registry this build can use.
 *
 * <p>A storage service keeps the already-serialised string of each entry under the entry's key.
 * {@link y5.StorageHelper} does the serialising and hands the result to {@link #save}; it reads it
 * back through {@link #load}.
 */
public abstract class StorageService {

    /**
     * Stores {@code value} under {@code key}. A null value removes the key.
     *
     * @return true when the value was written.
     */
    public abstract boolean save(String key, String value);

    /**
     * Returns the string stored under {@code key}, or null when there is none.
     */
    public abstract String load(String key);
}
