package app.camera;

import app.interfaces.FontApplier;

/**
 * Sets viewStyler directly. It must run before onCreateView applies the fonts with it.
 */
public final class FindDistributorFragmentInjector {
    public static void setViewStyler(FindDistributorFragment findDistributorFragment,
                             FontApplier viewStyler) {
        findDistributorFragment.viewStyler = viewStyler;
    }
}
