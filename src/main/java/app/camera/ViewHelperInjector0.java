package app.camera;

import app.interfaces.FontApplier;

public final class ViewHelperInjector0 {
  /**
   * Assigns the package-private tracker field of MatrixHelpFragment directly.
   */
  public static void setViewHelper(MatrixHelpFragment instance, FontApplier viewHelper) {
    instance.tracker = viewHelper;
  }
}
