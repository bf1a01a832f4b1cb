/*
 * Static setters that store an ApiService, FontApplier or UserProvider straight into
 * ProductDetailFragment's fields. This works only because those fields are package-private and
 * this class is in the fragment's package.
 */
package app.camera;

import service.ApiService;
import app.contract.UserProvider;
import app.interfaces.FontApplier;

public final class ProductDetailFragmentInjector {

    public static void injectProductService(ProductDetailFragment instance, ApiService productService) {
        instance.productService = productService;
    }

    public static void injectFontApplier(ProductDetailFragment instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }

    public static void injectUserProvider(ProductDetailFragment instance, UserProvider userProvider) {
        instance.userProvider = userProvider;
    }
}
