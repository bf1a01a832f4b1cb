/*
 * Realm entity holding one build string with an integer identifier. Managed instances are
 * RealmObjectProxy subclasses that override the realmGet$ and realmSet$ accessors. For that reason
 * readBuild calls the accessor rather than reading the field, so it reaches stored data. The
 * constructor injects the object context only for such proxies.
 */
package com.fentaria.norgrenexpress.models;

import io.realm.com_fentaria_norgrenexpress_models_DataBuildRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class DataBuild extends RealmObject implements com_fentaria_norgrenexpress_models_DataBuildRealmProxyInterface {
    private int identifier;

    private String build;

    public DataBuild() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public void realmSet$build(String build) {
        this.build = build;
    }

    /**
     * Reads through realmGet$build(), which returns the build field.
     */
    public String readBuild() {
        return realmGet$build();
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
    public String realmGet$build() {
        return build;
    }
}
