/*
 * One static setter stores the given font applier on a MatrixHelpFragment as is, with no null
 * check.
 */
package app.camera;

import app.interfaces.FontApplier;

public final class MatrixHelpFragmentInjector {
  /**
   * Assigns the package-private fontApplier field of MatrixHelpFragment directly.
   */
  public static void setFontApplier(MatrixHelpFragment instance, FontApplier fontApplier) {
    instance.fontApplier = fontApplier;
  }
}
