/*
 * Two static setters write a BaseCameraFragment's eventBus and fontApplier fields directly,
 * storing whatever is passed, null included.
 */
package app.camera;

import bus.EventBus;
import app.interfaces.FontApplier;

/**
 * Writes dependencies straight into fields. Both setters must run before the fragment's view is
 * created.
 */
public final class BaseCameraFragmentInjector {
    public static void setEventBus(BaseCameraFragment instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }
    public static void setFontApplier(BaseCameraFragment instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }
}
