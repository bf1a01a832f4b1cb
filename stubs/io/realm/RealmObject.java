/*
 * Stand-in for io.realm.RealmObject (Realm Java), the base class of the app's models. A model
 * object is "managed" while a store (RealmStore) holds it.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {
    /**
     * The store that holds this object, or null while the object is unmanaged (made with new,
     * detached, or deleted). Not a column.
     */
    transient RealmStore realmStore;

    /**
     * deleteFromRealm: removes this stored object from its Realm. Only inside a write transaction.
     *
     * @throws IllegalStateException if the object is not stored, or no transaction is open.
     */
    public final void deleteFromRealm() {
        RealmStore store = realmStore;
        if (store == null) {
            // For an object that was never stored, Realm throws IllegalArgumentException; this
            // stub throws IllegalStateException.
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.delete(this);
    }
}
