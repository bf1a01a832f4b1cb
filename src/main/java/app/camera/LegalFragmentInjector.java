package app.camera;

import app.interfaces.FontApplier;
import app.contract.UserProvider;

/**
 * Static setters for the package-private fields of LegalFragment. Both are read in onCreateView.
 */
public final class LegalFragmentInjector {

    public static void setViewStyler(LegalFragment instance, FontApplier viewStyler) {
        instance.viewStyler = viewStyler;
    }

    public static void setUserProvider(LegalFragment instance, UserProvider userProvider) {
        instance.userProvider = userProvider;
    }
}
