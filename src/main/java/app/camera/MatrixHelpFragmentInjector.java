package app.camera;

import app.interfaces.FontApplier;

public final class MatrixHelpFragmentInjector {
  /**
   * Assigns the package-private viewStyler field of MatrixHelpFragment directly.
   */
  public static void setViewStyler(MatrixHelpFragment instance, FontApplier viewStyler) {
    instance.viewStyler = viewStyler;
  }
}
