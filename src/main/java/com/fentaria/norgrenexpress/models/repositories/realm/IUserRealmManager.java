/*
 * Contract for configuring the encrypted user realm from a supplied key.
 */
package com.fentaria.norgrenexpress.models.repositories.realm;

public interface IUserRealmManager {
  void configureUserRealm(String databaseKey);
}
