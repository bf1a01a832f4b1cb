package app.camera;

import app.interfaces.FontApplier;

/**
 * Field injection setters for the {@link SplashFragment}.
 */
public final class SplashFieldSetter {
  /**
   * Assigns the package-private fontApplier; must stay in the fragment's package.
   */
  public static void setFontApplier(SplashFragment target, FontApplier value) {
    target.fontApplier = value;
  }
}
