/*
 * Binds a RealmDataContext to the products configuration, which is read at construction, so
 * configureRealm must run first.
 */
package com.fentaria.norgrenexpress.models.repositories.realm;

import database.RealmConfigurations;

public class ProductDataContext<TR> extends RealmDataContext<TR> {
  public ProductDataContext() {
    super(RealmConfigurations.productsConfiguration);
  }
}
