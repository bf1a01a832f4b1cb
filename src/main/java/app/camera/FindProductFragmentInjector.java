package app.camera;

import app.interfaces.ScreenTracker;

/**
 * Sets presenter5 directly, which requires the fragment's package.
 */
public final class FindProductFragmentInjector {

    public static void injectPresenter(FindProductFragment instance, ScreenTracker presenter) {
        instance.presenter5 = presenter;
    }
}
