package app.camera;

import service.ApiService;
import app.contract.ProductCodeFinder;
import app.contract.UserProvider;
import app.interfaces.FontApplier;

/**
 * Static setters for the package-private fields of SearchResultsFragment. userProvider,
 * searchService and fontApplier are all read once the view is created.
 */
public final class SearchResultsFragmentInjector {

    public static void setSearchService(SearchResultsFragment instance, ApiService searchService) {
        instance.searchService = searchService;
    }

    public static void setFontApplier(SearchResultsFragment instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }

    public static void setProductCodeFinder(SearchResultsFragment instance, ProductCodeFinder productCodeFinder) {
        instance.productCodeFinder = productCodeFinder;
    }

    public static void setUserProvider(SearchResultsFragment instance, UserProvider userProvider) {
        instance.userProvider = userProvider;
    }
}
