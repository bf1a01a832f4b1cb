package app.camera;

import app.interfaces.FontApplier;
import bus.EventBus;

/**
 * Sets tracker, used in onResume, and presenter, used in onCreateView.
 */
public final class HomeFragmentInjector {
    public static void setTracker(HomeFragment instance, EventBus tracker) {
        instance.tracker = tracker;
    }
    public static void setPresenter(HomeFragment instance, FontApplier presenter) {
        instance.presenter = presenter;
    }
}
