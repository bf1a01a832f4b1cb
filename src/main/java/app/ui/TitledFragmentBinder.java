package app.ui;

import app.contract.AnalyticsTracker;

public final class TitledFragmentBinder {

  public static void bind(TitledFragment target, AnalyticsTracker presenter) {
    // Sets the protected field directly, which works because the binder shares the package.
    target.presenter = presenter;
  }
}
