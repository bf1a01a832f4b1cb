package app.camera;

import bus.EventBus;
import app.interfaces.FontApplier;

/**
 * Field setters that depend on both fields staying package-private.
 */
public final class DistributorDetailFragmentInjector {
  public static void setEventBus(DistributorDetailFragment2 instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void setViewHelper(DistributorDetailFragment2 instance, FontApplier viewHelper) {
    instance.viewHelper = viewHelper;
  }
}
