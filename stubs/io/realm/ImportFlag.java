/*
 * Stand-in for io.realm.ImportFlag (Realm Java): flags handed to RealmProxyMediator.copyOrUpdate.
 * The store passes an empty set.
 */
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
