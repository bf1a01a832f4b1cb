package app.camera;

import app.interfaces.ScreenTracker;

/**
 * Sets viewStyler directly, which requires the fragment's package.
 */
public final class FindProductFragmentInjector {

    public static void injectViewStyler(FindProductFragment instance, ScreenTracker viewStyler) {
        instance.viewStyler = viewStyler;
    }
}
