package app.camera;

import app.interfaces.ScreenTracker;

/**
 * Sets viewStyler directly. It must run before onCreateView applies the fonts with it.
 */
public final class FindDistributorFragmentInjector {
    public static void setViewStyler(FindDistributorFragment findDistributorFragment,
                             ScreenTracker viewStyler) {
        findDistributorFragment.viewStyler = viewStyler;
    }
}
