/*
 * Stores, reads and clears user state in Realm. Each method wraps its work in an anonymous
 * DataContextTask and runs it through a new UserDataContext. get returns the task's result.
 * saveUserState updates the first stored UserState in place, or inserts the argument when none
 * exists.
 */
package com.fentaria.norgrenexpress.models.repositories;

import android.util.Log;

import com.fentaria.norgrenexpress.models.UserState;
import com.fentaria.norgrenexpress.models.repositories.realm.UserDataContext;

import io.realm.Realm;

public class UserStateRepository implements IUserStateRepository {
    public UserStateRepository() {
    }

    @Override
    public void runMigration() {
        IDataContextTask<Realm, Object> task = new DataContextTask<Realm, Object>() {
            @Override
            public void execute(Realm realm) {
                // Only logs; the task changes no data.
                Log.d("UserStateRepository", "Running user migration");
            }
        };

        new UserDataContext<Object>().execute(task);
    }

    @Override
    public void saveUserState(final UserState userState) {
        IDataContextTask<Realm, Object> task = new DataContextTask<Realm, Object>() {
            @Override
            public void execute(Realm realm) {
                // The lookup runs before the transaction starts. copyFrom keeps the stored
                // identifier and replaces the other six fields.
                UserState existingUserState = realm.where(UserState.class).findFirst();
                realm.beginTransaction();
                if (existingUserState == null) {
                    realm.copyToRealm(userState);
                }
                else {
                    existingUserState.copyFrom(userState);
                }

                realm.commitTransaction();
            }
        };
        new UserDataContext<Object>().execute(task);
    }

    @Override
    public void clearUserState() {
        IDataContextTask<Realm, Object> task = new DataContextTask<Realm, Object>() {
            @Override
            public void execute(Realm realm) {
                realm.beginTransaction();
                // Realm.deleteAll removes every object of every class in this Realm, not only
                // UserState rows.
                realm.deleteAll();
                realm.commitTransaction();
            }
        };

        new UserDataContext<Object>().execute(task);
    }

    @Override
    public UserState get() {
        IDataContextTask<Realm, UserState> task = new DataContextTask<Realm, UserState>() {
            @Override
            public void execute(Realm realm) {
                UserState existingUser = realm.where(UserState.class).findFirst();
                if (existingUser != null) {
                    // Returns an unmanaged copy, or null when no user state is stored.
                    setResult(realm.copyFromRealm(existingUser));
                }
            }
        };

        new UserDataContext<UserState>().execute(task);

        return task.getResult();
    }
}
