package app.camera;

import app.interfaces.FontApplier;

/**
 * Sets the package-private presenter from outside the fragment. This must happen before
 * onCreateView.
 */
public final class GoFragmentInjector {
    public static void setPresenter(GoFragment instance, FontApplier presenter) {
        instance.presenter = presenter;
    }
}
