package app.ui;

import analytics.AnalyticsTracker;

public final class FragmentPresenterBinder {

  public static void bind(BaseScreenFragment target, AnalyticsTracker presenter) {
    // Sets the protected field directly, which works because the binder shares the package.
    target.presenter = presenter;
  }
}
