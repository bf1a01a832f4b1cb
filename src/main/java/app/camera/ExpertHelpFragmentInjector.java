package app.camera;

import app.interfaces.ScreenTracker;

/**
 * Writes the package-visible field directly. onAttach injection replaces it, so call after attach.
 */
public final class ExpertHelpFragmentInjector {

    public static void setViewStyler(ExpertHelpFragment fragment, ScreenTracker viewStyler) {
        fragment.viewStyler = viewStyler;
    }
}
