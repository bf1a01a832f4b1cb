/*
 * Each call wraps a newly made product store in a ProductCodeProvider, so two finders never share
 * a store instance.
 */
package modules;

import app.gateway.ProductCodeProvider;

/**
 * Provides the product code lookup in the local product store.
 */
public final class ProductCodeFinder {

    private ProductCodeFinder() {
    }

    public static app.contract.ProductCodeFinder provide(AppModule appModule) {
        return new ProductCodeProvider(ProductRepository.provide(appModule));
    }
}
