/*
 * Operations to migrate, save, clear and read user state; UserStateRepository implements them over
 * Realm.
 */
package com.fentaria.norgrenexpress.models.repositories;

import com.fentaria.norgrenexpress.models.UserState;

public interface IUserStateRepository {
    public void runMigration();

    public void saveUserState(UserState userState);

    public void clearUserState();

    public UserState get();
}
