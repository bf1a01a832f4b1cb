package app.camera;

import app.interfaces.FontApplier;

/**
 * Field injection setters for the {@link SplashFragment}.
 */
public final class SplashFieldSetter {
  /**
   * Assigns the package-private viewStyler; must stay in the fragment's package.
   */
  public static void setViewStyler(SplashFragment target, FontApplier value) {
    target.viewStyler = value;
  }
}
