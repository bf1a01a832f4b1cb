package app.camera;

import app.interfaces.FontApplier;

/**
 * Sets viewStyler directly, which requires the fragment's package.
 */
public final class FindProductFragmentInjector {

    public static void injectViewStyler(FindProductFragment instance, FontApplier viewStyler) {
        instance.viewStyler = viewStyler;
    }
}
