package app.camera;

import app.interfaces.FontApplier;

/**
 * Sets fontApplier directly, which requires the fragment's package.
 */
public final class FindProductFragmentInjector {

    public static void injectFontApplier(FindProductFragment instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }
}
