package app.camera;

import app.interfaces.FontApplier;

/**
 * Sets presenter3 directly. It must run before onCreateView binds it.
 */
public final class FindDistributorFragmentInjector {
    public static void setPresenter(FindDistributorFragment findDistributorFragment,
                             FontApplier screenTracker) {
        findDistributorFragment.presenter3 = screenTracker;
    }
}
