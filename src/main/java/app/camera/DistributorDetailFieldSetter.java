/*
 * Static setters that assign the injected event bus and font applier to a
 * DistributorDetailFragment's package-private fields.
 */
package app.camera;

import bus.EventBus;
import app.interfaces.FontApplier;

/**
 * Field injection setters for the {@link DistributorDetailFragment}.
 */
public final class DistributorDetailFieldSetter {
  public static void setEventBus(DistributorDetailFragment target, EventBus value) {
    target.eventBus = value;
  }

  public static void setFontApplier(DistributorDetailFragment target, FontApplier value) {
    target.fontApplier = value;
  }
}
