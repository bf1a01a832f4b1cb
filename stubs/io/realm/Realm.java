/*
 * Stand-in for io.realm.Realm (Realm Java). The served Realm needs its native Android library and
 * cannot run on the JVM; this keeps the meaning of the calls the app makes over RealmStore, which
 * persists to the configured file.
 */
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmException;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static volatile Context applicationContext;

    final RealmStore store;
    private boolean closed;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.store = RealmStore.acquire(this, configuration);
    }

    /**
     * Sets the context whose files directory holds the Realm files. Call before building a
     * RealmConfiguration.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context application = context.getApplicationContext();
        applicationContext = application != null ? application : context;
    }

    /**
     * Opens the configuration's file: an instance to close when done.
     *
     * @throws IllegalArgumentException if configuration is null.
     * @throws RealmException           if the file cannot be read or needs a migration that
     *                                  is not set.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Each call opens a new instance. Realm instead hands back the same cached instance to
        // repeated calls on one thread and counts those references until they are closed.
        return new Realm(configuration);
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Closes this instance; a write transaction still open is cancelled.
     */
    public void close() {
        if (closed) {
            return;
        }
        try {
            if (inTransaction) {
                inTransaction = false;
                store.cancelTransaction();
            }
        } finally {
            closed = true;
            RealmStore.release(store);
        }
    }

    /**
     * This only checks for a closed instance. Realm also throws IllegalStateException when an
     * instance is used from a thread other than the one that opened it.
     */
    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /**
     * @throws RealmException if the class is not in this Realm's schema.
     */
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz);
    }

    /**
     * beginTransaction: waits while another thread writes to the same file.
     *
     * @throws IllegalStateException if this thread is already in a write transaction on the file.
     */
    public void beginTransaction() {
        checkIfValid();
        store.beginTransaction();
        inTransaction = true;
    }

    /**
     * commitTransaction: makes the transaction's changes lasting (written to the file).
     *
     * @throws IllegalStateException if no transaction is open.
     */
    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
        store.commitTransaction();
    }

    /**
     * copyToRealm: stores a copy of the object and returns the stored copy. Inside a transaction.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        store.checkInTransaction();
        return store.mediator().copyOrUpdate(this, object, false, new HashMap<RealmModel, RealmObjectProxy>(), EnumSet.noneOf(ImportFlag.class));
    }

    /**
     * copyFromRealm: an unmanaged copy of a stored object.
     *
     * @throws IllegalArgumentException if this Realm does not hold the object.
     */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        checkValidObjectForDetach(realmObject);
        return store.mediator().createDetachedCopy(realmObject, Integer.MAX_VALUE, new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>());
    }

    /**
     * copyFromRealm: unmanaged copies of stored objects, in order.
     */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkIfValid();
        if (realmObjects == null) {
            return new ArrayList<E>(0);
        }
        List<E> copies = new ArrayList<E>();
        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache = new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>();
        for (E realmObject : realmObjects) {
            checkValidObjectForDetach(realmObject);
            copies.add(store.mediator().createDetachedCopy(realmObject, Integer.MAX_VALUE, cache));
        }
        return copies;
    }

    private void checkValidObjectForDetach(RealmModel realmObject) {
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        if (RealmStore.storeOf(realmObject) != store) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    /**
     * deleteAll: removes every object of every class of this Realm's schema. Inside a transaction.
     */
    public void deleteAll() {
        checkIfValid();
        store.checkInTransaction();
        store.deleteAll();
    }
}
