package app.camera;

import app.interfaces.FontApplier;

public final class ViewHelperInjector1 {
  /**
   * Assigns the package-private tracker field of WelcomeFragment directly.
   */
  public static void setViewHelper(WelcomeFragment instance, FontApplier viewHelper) {
    instance.tracker = viewHelper;
  }
}
