/*
 * Gives tasks a RealmDataContext bound to the user realm configuration, which is read when the
 * instance is created.
 */
package com.fentaria.norgrenexpress.models.repositories.realm;

import database.RealmConfigurations;

public class UserDataContext<TR> extends RealmDataContext<TR> {
  public UserDataContext() {
    super(RealmConfigurations.userConfiguration);
  }
}
