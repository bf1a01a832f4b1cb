package com.fentaria.norgrenexpress.models;

import io.realm.f0_2;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

/**
 * Realm model holding a build string under an integer identifier.
 */
public class DataBuild extends RealmObject implements f0_2 {
    private int identifier;

    private String build;

    public DataBuild() {
        // Only Realm proxy subclasses take this branch. Instances made with new skip it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public void B(String build) {
        this.build = build;
    }

    /**
     * Reads through l(), which returns the build field.
     */
    public String readBuild() {
        return l();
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
    public String l() {
        return build;
    }
}
