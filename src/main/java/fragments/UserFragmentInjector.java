/*
 * Writes the two package-private fields of UserFragment from outside it. Because the parameter is
 * the base type, the same setters serve every subclass.
 */
package fragments;

import app.contract.UserProvider;
import app.interfaces.FontApplier;

/**
 * Static setters for the package-private fields of UserFragment, the base of the about-us and
 * dashboard screens.
 */
public final class UserFragmentInjector {

    public static void setFontApplier(UserFragment instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }

    public static void setUserProvider(UserFragment instance, UserProvider userProvider) {
        instance.userProvider = userProvider;
    }
}
