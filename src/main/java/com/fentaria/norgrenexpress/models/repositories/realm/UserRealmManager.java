/*
 * Publishes the shared configuration for the encrypted user realm. UserDataContext reads it at
 * construction, so configureUserRealm must run first.
 */
package com.fentaria.norgrenexpress.models.repositories.realm;

import com.fentaria.norgrenexpress.models.repositories.realm.modules.RealmUsers;

import io.realm.RealmConfiguration;

import database.RealmConfigurations;

public class UserRealmManager implements IUserRealmManager {
  static final String RealmName = "user.realm";

  public UserRealmManager() {
  }

  @Override
  public void configureUserRealm(String databaseKey) {
    RealmConfigurations.userConfiguration =
      new RealmConfiguration.Builder()
        .name(RealmName)
        .modules(new RealmUsers())
        .encryptionKey(databaseKey.concat(databaseKey).getBytes())
        .schemaVersion(UserRealmMigration.SchemaVersion)
        .migration(new UserRealmMigration())
        .build();
  }
}
