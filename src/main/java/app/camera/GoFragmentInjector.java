package app.camera;

import app.interfaces.FontApplier;

/**
 * Sets the package-private viewStyler from outside the fragment. This must happen before
 * onCreateView.
 */
public final class GoFragmentInjector {
    public static void setViewStyler(GoFragment instance, FontApplier viewStyler) {
        instance.viewStyler = viewStyler;
    }
}
