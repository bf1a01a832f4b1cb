/*
 * Stand-in for io.realm.Case (Realm Java): case handling of string conditions.
 */
package io.realm;

/**
 * INSENSITIVE folds case for Latin-1 letters only, as Realm does; other characters must match
 * exactly.
 */
public enum Case {
    INSENSITIVE
}
