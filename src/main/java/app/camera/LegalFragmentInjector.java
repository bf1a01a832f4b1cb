/*
 * Static setters for LegalFragment's package-private fontApplier and userProvider; onCreateView
 * reads both, so they must run before it.
 */
package app.camera;

import app.interfaces.FontApplier;
import app.contract.UserProvider;

public final class LegalFragmentInjector {

    public static void setFontApplier(LegalFragment instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }

    public static void setUserProvider(LegalFragment instance, UserProvider userProvider) {
        instance.userProvider = userProvider;
    }
}
