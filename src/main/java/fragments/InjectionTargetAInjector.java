package fragments;

import app.contract.UserProvider;
import app.interfaces.FontApplier;

/**
 * Static setters for the package-private fields of UserFragment, the base of the about-us and
 * dashboard screens.
 */
public final class InjectionTargetAInjector {

    public static void setTracker(UserFragment instance, FontApplier tracker) {
        instance.tracker = tracker;
    }

    public static void setUserProvider(UserFragment instance, UserProvider userProvider) {
        instance.userProvider = userProvider;
    }
}
