package app.camera;

import app.interfaces.FontApplier;
import bus.EventBus;

/**
 * Sets eventBus, used in onResume, and viewStyler, used in onCreateView.
 */
public final class HomeFragmentInjector {
    public static void setEventBus(HomeFragment instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }
    public static void setViewStyler(HomeFragment instance, FontApplier viewStyler) {
        instance.viewStyler = viewStyler;
    }
}
