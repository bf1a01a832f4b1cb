package app.camera;

import bus.EventBus;
import app.interfaces.FontApplier;

/**
 * Writes dependencies straight into fields. Both setters must run before the fragment's view is
 * created.
 */
public final class BaseCameraFragmentInjector {
    public static void setBus(BaseCameraFragment cameraSearchFragment, EventBus eventBus) {
        cameraSearchFragment.bus = eventBus;
    }
    public static void setFontApplier(BaseCameraFragment cameraSearchFragment, FontApplier fontApplier) {
        cameraSearchFragment.fontApplier = fontApplier;
    }
}
