/*
 * Static setters, used by the component's injectFindITApplication, that each write one
 * FindITApplication field by direct assignment, so those fields must be visible from this package.
 */
package com.fentaria.norgrenexpress;

import com.fentaria.norgrenexpress.models.repositories.IProductRepository;
import com.fentaria.norgrenexpress.models.repositories.IUserStateRepository;
import com.fentaria.norgrenexpress.models.repositories.realm.IProductsRealmManager;
import com.fentaria.norgrenexpress.models.repositories.realm.IUserRealmManager;

/**
 * Utility class for setting fields in {@link FindITApplication}.
 */
public final class FindITApplicationFieldInjector {
  /**
   * Stores the argument as given, with no null check or copy, so a null from a provide call ends
   * up in the field.
   */
  public static void setProductRepository(FindITApplication instance,
      IProductRepository productRepository) {
    instance.productRepository = productRepository;
  }

  public static void setProductsRealmManager(FindITApplication instance,
      IProductsRealmManager productsRealmManager) {
    instance.productsRealmManager = productsRealmManager;
  }

  public static void setUserRealmManager(FindITApplication instance,
      IUserRealmManager userRealmManager) {
    instance.userRealmManager = userRealmManager;
  }

  public static void setUserStateRepository(FindITApplication instance,
      IUserStateRepository userStateRepository) {
    instance.userStateRepository = userStateRepository;
  }
}
