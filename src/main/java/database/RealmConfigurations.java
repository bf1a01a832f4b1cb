/*
 * Plain public static slots with no locking, written by the realm managers and read by data
 * contexts. The private constructor prevents instances.
 */
package database;

import io.realm.RealmConfiguration;

/**
 * Holds the Realm configurations the data contexts open. UserRealmManager.configureUserRealm sets
 * userConfiguration and ProductsRealmManager.configureRealm sets productsConfiguration; both stay
 * null until then, and a data context opened before that fails inside its execute.
 */
public final class RealmConfigurations {
    public static RealmConfiguration productsConfiguration;
    public static RealmConfiguration userConfiguration;

    private RealmConfigurations() {
    }
}
