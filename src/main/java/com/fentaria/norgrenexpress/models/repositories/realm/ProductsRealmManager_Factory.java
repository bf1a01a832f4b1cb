package com.fentaria.norgrenexpress.models.repositories.realm;

import datasync.DataSyncApi;

import com.fentaria.norgrenexpress.models.repositories.IProductRepository;

import javax.inject.Provider;

public final class ProductsRealmManager_Factory implements Provider {
  private Provider<DataSyncApi> dataSyncApiProvider;
  private Provider<IProductRepository> productRepositoryProvider;

  public static ProductsRealmManager create(DataSyncApi dataSyncApi, IProductRepository productRepository) {
    return new ProductsRealmManager(dataSyncApi, productRepository);
  }

  @Override
  public ProductsRealmManager get() {
    return create(dataSyncApiProvider.get(), productRepositoryProvider.get());
  }
}
