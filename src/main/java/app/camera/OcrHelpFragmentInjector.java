package app.camera;

import app.interfaces.ScreenTracker;

/**
 * Writes the package-visible field directly. Injection in onAttach replaces this value, so call it
 * after attach to keep it.
 */
public final class OcrHelpFragmentInjector {

    public static void setViewStyler(OcrHelpFragment fragment, ScreenTracker viewStyler) {
        fragment.viewStyler = viewStyler;
    }
}
