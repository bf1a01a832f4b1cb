/*
 * Each call creates a new repository with no arguments; the module parameter is not read.
 */
package modules;

import com.fentaria.norgrenexpress.models.repositories.IProductRepository;

/**
 * Provides the local product store.
 */
public final class ProductRepository {

    private ProductRepository() {
    }

    public static IProductRepository provide(AppModule appModule) {
        return new com.fentaria.norgrenexpress.models.repositories.ProductRepository();
    }
}
