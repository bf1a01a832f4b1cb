package app.camera;

import app.interfaces.FontApplier;

/**
 * Writes the package-visible field directly. onAttach injection replaces it, so call after attach.
 */
public final class ExpertHelpFragmentInjector {

    public static void setViewStyler(ExpertHelpFragment fragment, FontApplier viewStyler) {
        fragment.viewStyler = viewStyler;
    }
}
