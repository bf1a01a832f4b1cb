package fragments;

import app.contract.UserProvider;
import app.interfaces.ScreenTracker;

/**
 * Static setters for the package-private fields of UserFragment, the base of the about-us and
 * dashboard screens.
 */
public final class UserFragmentInjector {

    public static void setViewStyler(UserFragment instance, ScreenTracker viewStyler) {
        instance.viewStyler = viewStyler;
    }

    public static void setUserProvider(UserFragment instance, UserProvider userProvider) {
        instance.userProvider = userProvider;
    }
}
