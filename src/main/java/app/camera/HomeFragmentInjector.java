package app.camera;

import app.interfaces.FontApplier;
import bus.EventBus;

/**
 * Sets eventBus, used in onResume, and fontApplier, used in onCreateView.
 */
public final class HomeFragmentInjector {
    public static void setEventBus(HomeFragment instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }
    public static void setFontApplier(HomeFragment instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }
}
