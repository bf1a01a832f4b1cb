/*
 * Stand-in for io.realm.exceptions.RealmException (Realm Java).
 */
package io.realm.exceptions;

/**
 * Thrown for a class outside a configuration's schema, for a file the store cannot read, and for a
 * file that needs a migration the configuration does not have.
 */
public class RealmException extends RuntimeException {
    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
