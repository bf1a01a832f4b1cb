/*
 * Migrates the products realm schema up to version 2. A version 0 realm gains a DataBuild class
 * holding one record with identifier 1 and an empty build. Any realm up to version 1 gets the
 * isExpress flag on Product.
 */
package com.fentaria.norgrenexpress.models.repositories.realm;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class ProductRealmMigration implements RealmMigration {
  public static final int SchemaVersion = 2;

  @Override
  public void migrate(final DynamicRealm realm, long oldVersion, long newVersion) {
    RealmSchema schema = realm.getSchema();
    if (oldVersion < 1) {
      // Create the DataBuild class and its single record with an empty build
      realm.createObject(schema.create("DataBuild")
        .addField("identifier", int.class, FieldAttribute.PRIMARY_KEY)
        .addField("build", String.class, FieldAttribute.REQUIRED)
        .getClassName(), 1).setString("build", "");
    }
    // Uses <= so that a realm at version 0 gets both steps, in order.
    if (oldVersion <= 1) {
      schema.get("Product").addField("isExpress", boolean.class);
    }
  }
}
