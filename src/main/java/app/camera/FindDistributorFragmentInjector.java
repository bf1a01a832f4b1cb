package app.camera;

import app.interfaces.FontApplier;

/**
 * Sets fontApplier directly. It must run before onCreateView applies the fonts with it.
 */
public final class FindDistributorFragmentInjector {
    public static void setFontApplier(FindDistributorFragment findDistributorFragment,
                             FontApplier fontApplier) {
        findDistributorFragment.fontApplier = fontApplier;
    }
}
