/*
 * Stand-in for io.realm.RealmMigration (Realm Java). The store calls it when a file written with an
 * older schema version is opened by a configuration with a newer one.
 */
package io.realm;

/**
 * Brings a file's data from oldVersion to newVersion through the dynamic API.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
