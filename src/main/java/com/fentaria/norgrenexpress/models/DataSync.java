/*
 * Realm entity that records the last attempted and last successful update timestamps as strings,
 * under an integer identifier. Callers set each timestamp on its own through the record methods.
 * ProductRepository.saveDataSync either stores a new instance or calls copyUpdatesFrom on the
 * stored one. Reads and writes pass through the realmGet$ and realmSet$ accessors, which managed
 * proxy instances override to reach the database.
 */
package com.fentaria.norgrenexpress.models;

import io.realm.com_fentaria_norgrenexpress_models_DataSyncRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class DataSync extends RealmObject implements com_fentaria_norgrenexpress_models_DataSyncRealmProxyInterface {

    private int identifier;

    private String lastSuccessfulUpdate;
    private String lastAttemptedUpdate;

    public DataSync() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$lastSuccessfulUpdate() {
        return lastSuccessfulUpdate;
    }

    public void copyUpdatesFrom(DataSync src) {
        // Copies both timestamps, nulls included, but never identifier, so an update keeps the
        // identifier of the stored row.
        realmSet$lastAttemptedUpdate(src.realmGet$lastAttemptedUpdate());
        realmSet$lastSuccessfulUpdate(src.realmGet$lastSuccessfulUpdate());
    }

    /**
     * realmGet$lastAttemptedUpdate() returns lastAttemptedUpdate.
     */
    public String readAttemptedUpdate() {
        return realmGet$lastAttemptedUpdate();
    }

    public void recordAttemptedUpdate(String timestamp) {
        // realmSet$lastAttemptedUpdate() sets lastAttemptedUpdate, while
        // realmSet$lastSuccessfulUpdate() below sets lastSuccessfulUpdate.
        realmSet$lastAttemptedUpdate(timestamp);
    }

    public void recordSuccessfulUpdate(String timestamp) {
        // Leaves lastAttemptedUpdate as it was, so the two timestamps change independently.
        realmSet$lastSuccessfulUpdate(timestamp);
    }

    @Override
    public int realmGet$identifier() {
        return identifier;
    }

    @Override
    public void realmSet$identifier(int identifier) {
        this.identifier = identifier;
    }

    @Override
    public void realmSet$lastAttemptedUpdate(String lastAttemptedUpdate) {
        this.lastAttemptedUpdate = lastAttemptedUpdate;
    }

    @Override
    public void realmSet$lastSuccessfulUpdate(String lastSuccessfulUpdate) {
        this.lastSuccessfulUpdate = lastSuccessfulUpdate;
    }

    @Override
    public String realmGet$lastAttemptedUpdate() {
        return lastAttemptedUpdate;
    }
}
