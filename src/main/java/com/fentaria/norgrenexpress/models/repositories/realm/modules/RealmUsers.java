/*
 * Realm module whose schema holds only the UserState model class.
 */
package com.fentaria.norgrenexpress.models.repositories.realm.modules;

import com.fentaria.norgrenexpress.models.UserState;

import io.realm.annotations.RealmModule;

@RealmModule(classes = UserState.class)
public class RealmUsers {
}
