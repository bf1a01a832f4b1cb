package app.camera;

import app.interfaces.ScreenTracker;

/**
 * Sets presenter3 directly. It must run before onCreateView binds it.
 */
public final class FindDistributorFragmentInjector {
    public static void setPresenter(FindDistributorFragment findDistributorFragment,
                             ScreenTracker screenTracker) {
        findDistributorFragment.presenter3 = screenTracker;
    }
}
