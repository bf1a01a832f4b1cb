package app.camera;

import app.interfaces.ScreenTracker;

public final class MatrixHelpFragmentInjector {
  /**
   * Assigns the package-private tracker field of MatrixHelpFragment directly.
   */
  public static void setViewHelper(MatrixHelpFragment instance, ScreenTracker viewHelper) {
    instance.tracker = viewHelper;
  }
}
