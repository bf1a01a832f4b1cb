/*
 * Sets the font applier field of an ExpertHelpFragment directly, without going through onAttach.
 */
package app.camera;

import app.interfaces.FontApplier;

public final class ExpertHelpFragmentInjector {

    public static void setFontApplier(ExpertHelpFragment fragment, FontApplier fontApplier) {
        fragment.fontApplier = fontApplier;
    }
}
