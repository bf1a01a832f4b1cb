package app.ui;

import app.contract.AnalyticsTracker;

/**
 * Injects the analytics tracker by assigning the fragment's field directly; null is not checked
 * and is stored as given.
 */
public final class BaseScreenFragmentBinder {

  public static void bind(BaseScreenFragment target, AnalyticsTracker analyticsTracker) {
    // Sets the protected field directly, which works because the binder shares the package.
    target.analyticsTracker = analyticsTracker;
  }
}
