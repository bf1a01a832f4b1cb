/*
 * Stand-in for io.realm.RealmModel (Realm Java): the marker of every class the store can hold.
 */
package io.realm;

/**
 * Marks a class whose objects the store can hold.
 */
public interface RealmModel {
}
