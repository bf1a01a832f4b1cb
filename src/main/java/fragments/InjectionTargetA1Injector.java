package fragments;

import app.contract.UserProvider;
import app.interfaces.FontApplier;
import bus.EventBus;
import service.ApiService;

/**
 * Static setters for the package-private fields of SettingsFragment (the component's
 * InjectionTargetA1).
 */
public final class InjectionTargetA1Injector {

    public static void setEnquiryRepository(SettingsFragment instance, ApiService enquiryRepository) {
        instance.enquiryRepository = enquiryRepository;
    }

    public static void setTracker(SettingsFragment instance, FontApplier tracker) {
        instance.tracker = tracker;
    }

    public static void setUserProvider(SettingsFragment instance, UserProvider userProvider) {
        instance.userProvider = userProvider;
    }

    public static void setEventBus(SettingsFragment instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }
}
