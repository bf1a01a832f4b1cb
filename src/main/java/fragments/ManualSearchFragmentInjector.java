/*
 * Assigns ManualSearchFragment's dependencies one field at a time through static methods. Being in
 * the same package is what lets these methods reach the package-private fields. Each setter only
 * overwrites its field, with no checks, so passing null leaves that dependency null, and a later
 * call replaces an earlier one.
 */
package fragments;

import app.contract.ProductCodeFinder;
import app.contract.UserProvider;
import app.interfaces.FontApplier;
import bus.EventBus;
import service.ApiService;

/**
 * Static setters for the package-private fields of ManualSearchFragment.
 */
public final class ManualSearchFragmentInjector {

    public static void setProductCodeFinder(ManualSearchFragment instance, ProductCodeFinder productCodeFinder) {
        instance.productCodeFinder = productCodeFinder;
    }

    public static void setUserProvider(ManualSearchFragment instance, UserProvider userProvider) {
        instance.userProvider = userProvider;
    }

    public static void setSearchService(ManualSearchFragment instance, ApiService searchService) {
        instance.searchService = searchService;
    }

    public static void setFontApplier(ManualSearchFragment instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }

    public static void setEventBus(ManualSearchFragment instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }
}
