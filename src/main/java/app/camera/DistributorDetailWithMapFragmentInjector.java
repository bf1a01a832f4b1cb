/*
 * Two static setters write the eventBus and fontApplier fields that the fragment's @Inject marks.
 * A later inject call in the fragment's onAttach or onCreate may replace them.
 */
package app.camera;

import bus.EventBus;
import app.interfaces.FontApplier;

/**
 * Field setters that depend on both fields staying package-private.
 */
public final class DistributorDetailWithMapFragmentInjector {
  public static void setEventBus(DistributorDetailWithMapFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void setFontApplier(DistributorDetailWithMapFragment instance, FontApplier fontApplier) {
    instance.fontApplier = fontApplier;
  }
}
