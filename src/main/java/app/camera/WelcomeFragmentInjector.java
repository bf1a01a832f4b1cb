/*
 * One static setter stores the given font applier on a WelcomeFragment as is, with no null check.
 */
package app.camera;

import app.interfaces.FontApplier;

public final class WelcomeFragmentInjector {
  /**
   * Assigns the package-private fontApplier field of WelcomeFragment directly.
   */
  public static void setFontApplier(WelcomeFragment instance, FontApplier fontApplier) {
    instance.fontApplier = fontApplier;
  }
}
