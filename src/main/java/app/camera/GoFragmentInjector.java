package app.camera;

import app.interfaces.ScreenTracker;

/**
 * Sets the package-private presenter from outside the fragment. This must happen before
 * onCreateView.
 */
public final class GoFragmentInjector {
    public static void setPresenter(GoFragment instance, ScreenTracker presenter) {
        instance.presenter = presenter;
    }
}
