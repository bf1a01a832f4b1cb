package app.camera;

import app.interfaces.ScreenTracker;

public final class MatrixHelpFragmentInjector {
  /**
   * Assigns the package-private viewStyler field of MatrixHelpFragment directly.
   */
  public static void setViewStyler(MatrixHelpFragment instance, ScreenTracker viewStyler) {
    instance.viewStyler = viewStyler;
  }
}
