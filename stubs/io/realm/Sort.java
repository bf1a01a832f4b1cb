/*
 * Stand-in for io.realm.Sort (Realm Java): sort order of one field.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
