package fragments;

import app.contract.UserProvider;
import app.interfaces.FontApplier;

/**
 * Static setters for the package-private fields of UserFragment, the base of the about-us and
 * dashboard screens.
 */
public final class UserFragmentInjector {

    public static void setViewStyler(UserFragment instance, FontApplier viewStyler) {
        instance.viewStyler = viewStyler;
    }

    public static void setUserProvider(UserFragment instance, UserProvider userProvider) {
        instance.userProvider = userProvider;
    }
}
