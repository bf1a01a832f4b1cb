package app.camera;

import app.interfaces.ScreenTracker;

public final class WelcomeFragmentInjector {
  /**
   * Assigns the package-private tracker field of WelcomeFragment directly.
   */
  public static void setViewHelper(WelcomeFragment instance, ScreenTracker viewHelper) {
    instance.tracker = viewHelper;
  }
}
