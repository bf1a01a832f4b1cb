package app.camera;

import app.interfaces.FontApplier;

public final class WelcomeFragmentInjector {
  /**
   * Assigns the package-private viewStyler field of WelcomeFragment directly.
   */
  public static void setViewStyler(WelcomeFragment instance, FontApplier viewStyler) {
    instance.viewStyler = viewStyler;
  }
}
