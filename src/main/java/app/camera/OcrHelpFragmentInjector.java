/*
 * Sets the font applier field of an OcrHelpFragment directly, without going through onAttach.
 */
package app.camera;

import app.interfaces.FontApplier;

public final class OcrHelpFragmentInjector {

    public static void setFontApplier(OcrHelpFragment fragment, FontApplier fontApplier) {
        fragment.fontApplier = fontApplier;
    }
}
