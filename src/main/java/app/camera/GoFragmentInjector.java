package app.camera;

import app.interfaces.FontApplier;

/**
 * Sets the package-private fontApplier from outside the fragment. This must happen before
 * onCreateView.
 */
public final class GoFragmentInjector {
    public static void setFontApplier(GoFragment instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }
}
