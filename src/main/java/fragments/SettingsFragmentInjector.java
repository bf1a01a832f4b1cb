/*
 * Lets code outside the fragment write the four package-private service fields of
 * SettingsFragment. Each static setter assigns one field directly and checks nothing, so a null
 * argument leaves that field null.
 */
package fragments;

import app.contract.UserProvider;
import app.interfaces.FontApplier;
import bus.EventBus;
import service.ApiService;

/**
 * Static setters for the package-private fields of SettingsFragment.
 */
public final class SettingsFragmentInjector {

    /**
     * Any earlier value is replaced, so if a setter is called twice the fragment keeps the last
     * service.
     */
    public static void setApiService(SettingsFragment instance, ApiService apiService) {
        instance.apiService = apiService;
    }

    public static void setFontApplier(SettingsFragment instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }

    public static void setUserProvider(SettingsFragment instance, UserProvider userProvider) {
        instance.userProvider = userProvider;
    }

    public static void setEventBus(SettingsFragment instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }
}
