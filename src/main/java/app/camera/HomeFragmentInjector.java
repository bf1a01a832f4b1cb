package app.camera;

import app.interfaces.ScreenTracker;
import bus.EventBus;

/**
 * Sets eventBus, used in onResume, and viewStyler, used in onCreateView.
 */
public final class HomeFragmentInjector {
    public static void setEventBus(HomeFragment instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }
    public static void setViewStyler(HomeFragment instance, ScreenTracker viewStyler) {
        instance.viewStyler = viewStyler;
    }
}
