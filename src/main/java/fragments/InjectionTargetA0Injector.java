package fragments;

import app.contract.ProductCodeFinder;
import app.contract.UserProvider;
import app.interfaces.FontApplier;
import bus.EventBus;
import service.ApiService;

/**
 * Static setters for the package-private fields of ManualSearchFragment (the component's
 * InjectionTargetA0).
 */
public final class InjectionTargetA0Injector {

    public static void setConfigProvider(ManualSearchFragment instance, ProductCodeFinder configProvider) {
        instance.configProvider = configProvider;
    }

    public static void setUserProvider(ManualSearchFragment instance, UserProvider userProvider) {
        instance.userProvider = userProvider;
    }

    public static void setEnquiryRepository(ManualSearchFragment instance, ApiService enquiryRepository) {
        instance.enquiryRepository = enquiryRepository;
    }

    public static void setTracker(ManualSearchFragment instance, FontApplier tracker) {
        instance.tracker = tracker;
    }

    public static void setEventBus(ManualSearchFragment instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }
}
