package com.fentaria.norgrenexpress.models;

import io.realm.h0_2;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

/**
 * Realm model for the attempted and successful product-update timestamps.
 */
public class DataSync extends RealmObject implements h0_2 {

    private int identifier;

    private String lastSuccessfulUpdate;
    private String lastAttemptedUpdate;

    public DataSync() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String C() {
        return lastSuccessfulUpdate;
    }

    /**
     * Copies both timestamps but not the identifier, so the target keeps its own row identity.
     */
    public void copyUpdatesFrom(DataSync src) {
        h(src.r());
        q(src.C());
    }

    /**
     * r() returns lastAttemptedUpdate.
     */
    public String readAttemptedUpdate() {
        return r();
    }

    public void recordAttemptedUpdate(String timestamp) {
        // h() sets lastAttemptedUpdate, while q() below sets lastSuccessfulUpdate.
        h(timestamp);
    }

    public void recordSuccessfulUpdate(String timestamp) {
        q(timestamp);
    }

    @Override
    public int a() {
        return identifier;
    }

    @Override
    public void b(int identifier) {
        this.identifier = identifier;
    }

    @Override
    public void h(String lastAttemptedUpdate) {
        this.lastAttemptedUpdate = lastAttemptedUpdate;
    }

    @Override
    public void q(String lastSuccessfulUpdate) {
        this.lastSuccessfulUpdate = lastSuccessfulUpdate;
    }

    @Override
    public String r() {
        return lastAttemptedUpdate;
    }
}
