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

  public static void setViewHelper(DistributorDetailWithMapFragment instance, FontApplier viewHelper) {
    instance.viewHelper = viewHelper;
  }
}
