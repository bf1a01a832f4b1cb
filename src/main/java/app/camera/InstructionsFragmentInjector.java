/*
 * Static setters for InstructionsFragment's package-private dotsController and fontApplier;
 * onCreateView reads both, so these must run first.
 */
package app.camera;

import contracts.DotsController;
import app.interfaces.FontApplier;

public final class InstructionsFragmentInjector {

    public static void setDotsController(InstructionsFragment instance, DotsController dotsController) {
        instance.dotsController = dotsController;
    }

    public static void setFontApplier(InstructionsFragment instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }
}
