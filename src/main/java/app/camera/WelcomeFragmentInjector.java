package app.camera;

import app.interfaces.ScreenTracker;

public final class WelcomeFragmentInjector {
  /**
   * Assigns the package-private viewStyler field of WelcomeFragment directly.
   */
  public static void setViewStyler(WelcomeFragment instance, ScreenTracker viewStyler) {
    instance.viewStyler = viewStyler;
  }
}
