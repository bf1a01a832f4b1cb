/*
 * Migrates the user realm to schema version 1 by adding a nullable canSeeOrderHistory flag to
 * UserState.
 */
package com.fentaria.norgrenexpress.models.repositories.realm;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class UserRealmMigration implements RealmMigration {
  public static final int SchemaVersion = 1;

  @Override
  public void migrate(final DynamicRealm realm, long oldVersion, long newVersion) {
    Log.d(UserRealmMigration.class.getSimpleName(), "Running");
    RealmSchema schema = realm.getSchema();
    // Realms already at version 1 run no step.
    if (oldVersion < 1) {
      schema.get("UserState").addField("canSeeOrderHistory", Boolean.class);
    }
  }
}
