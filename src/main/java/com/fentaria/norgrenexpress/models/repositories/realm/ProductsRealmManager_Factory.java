/*
 * Builds ProductsRealmManager instances for dependency injection. get() pulls a DataSyncProvider
 * and an IProductRepository from the stored providers and hands them to create, which calls the
 * constructor, so each get() returns a new manager.
 */
package com.fentaria.norgrenexpress.models.repositories.realm;

import app.contract.DataSyncProvider;

import com.fentaria.norgrenexpress.models.repositories.IProductRepository;

import javax.inject.Provider;

public final class ProductsRealmManager_Factory implements Provider {
  private Provider<DataSyncProvider> dataSyncApiProvider;
  private Provider<IProductRepository> productRepositoryProvider;

  public ProductsRealmManager_Factory(Provider<DataSyncProvider> dataSyncApiProvider, Provider<IProductRepository> productRepositoryProvider) {
    this.dataSyncApiProvider = dataSyncApiProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  /**
   * Static entry point for callers that already hold both dependencies.
   */
  public static ProductsRealmManager create(DataSyncProvider dataSyncApi, IProductRepository productRepository) {
    return new ProductsRealmManager(dataSyncApi, productRepository);
  }

  @Override
  public ProductsRealmManager get() {
    return create(dataSyncApiProvider.get(), productRepositoryProvider.get());
  }
}
