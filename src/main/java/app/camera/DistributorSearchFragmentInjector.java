package app.camera;

import bus.EventBus;
import app.interfaces.ScreenTracker;

/**
 * Field setters that depend on both fields staying package-private.
 */
public final class DistributorSearchFragmentInjector {
  public static void setEventBus(DistributorSearchFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void setViewHelper(DistributorSearchFragment instance, ScreenTracker viewHelper) {
    instance.viewHelper = viewHelper;
  }
}
