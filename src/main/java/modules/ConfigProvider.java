package modules;

import app.gateway.ProductCodeProvider;

/**
 * Provides the product code lookup in the local product store.
 */
public final class ConfigProvider {

    private ConfigProvider() {
    }

    public static app.contract.ConfigProvider provide(AppModule appModule) {
        return new ProductCodeProvider(ProductRepository.provide(appModule));
    }
}
