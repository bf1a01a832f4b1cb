/*
 * Realm module that puts the Product, DataSync and DataBuild model classes together into one
 * schema for a Realm configuration.
 */
package com.fentaria.norgrenexpress.models.repositories.realm.modules;

import com.fentaria.norgrenexpress.models.DataBuild;
import com.fentaria.norgrenexpress.models.DataSync;
import com.fentaria.norgrenexpress.models.Product;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {Product.class, DataSync.class, DataBuild.class})
public class RealmProducts {

}
