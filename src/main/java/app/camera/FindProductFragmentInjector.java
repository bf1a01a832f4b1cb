package app.camera;

import app.interfaces.FontApplier;

/**
 * Sets presenter5 directly, which requires the fragment's package.
 */
public final class FindProductFragmentInjector {

    public static void injectPresenter(FindProductFragment instance, FontApplier presenter) {
        instance.presenter5 = presenter;
    }
}
