package app.camera;

import bus.EventBus;
import app.interfaces.FontApplier;

/**
 * Writes dependencies straight into fields. Both setters must run before the fragment's view is
 * created.
 */
public final class CameraSearchFragmentInjector {
    public static void setBus(BaseCameraFragment cameraSearchFragment, EventBus eventBus) {
        cameraSearchFragment.bus = eventBus;
    }
    public static void setPresenter(BaseCameraFragment cameraSearchFragment, FontApplier screenTracker) {
        cameraSearchFragment.presenter2 = screenTracker;
    }
}
