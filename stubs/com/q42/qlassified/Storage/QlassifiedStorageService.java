// Stand-in for the Qlassified library (Q42) storage-service base class; the library is on no registry.
package com.q42.qlassified.Storage;

/**
 * Stand-in for the Qlassified library's storage service base class; the library is not published
 * on any registry this build can use.
 *
 * <p>A storage service keeps the already-serialised string of each entry under the entry's key.
 * {@link com.q42.qlassified.QlassifiedFactory} does the serialising and hands the result to
 * {@link #onSaveRequest}; it reads it back through {@link #onGetRequest}.
 */
public abstract class QlassifiedStorageService {

    /**
     * Stores {@code value} under {@code key}. A null value removes the key.
     *
     * @return true when the value was written.
     */
    public abstract boolean onSaveRequest(String key, String value);

    /**
     * Returns the string stored under {@code key}, or null when there is none.
     */
    public abstract String onGetRequest(String key);
}
