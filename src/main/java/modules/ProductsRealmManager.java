/*
 * Each call builds a new realm manager from a downloader and a new product store. The downloader
 * wraps a newly built gateway, so the gateway's own stores are separate instances from the
 * manager's store.
 */
package modules;

import com.fentaria.norgrenexpress.models.repositories.realm.IProductsRealmManager;

import app.gateway.DataSyncDownloader;

/**
 * Provides the manager of the product realm, which downloads newer product databases through
 * the server gateway.
 */
public final class ProductsRealmManager {

    private ProductsRealmManager() {
    }

    public static IProductsRealmManager provide(AppModule appModule) {
        return new com.fentaria.norgrenexpress.models.repositories.realm.ProductsRealmManager(
                new DataSyncDownloader(ApiService.provide(appModule)),
                ProductRepository.provide(appModule));
    }
}
