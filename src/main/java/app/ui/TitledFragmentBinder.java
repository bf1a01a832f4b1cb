/*
 * Writes the tracker straight into the fragment's protected field, which is reachable within this
 * package.
 */
package app.ui;

import app.contract.AnalyticsTracker;

public final class TitledFragmentBinder {

  public static void bind(TitledFragment target, AnalyticsTracker analyticsTracker) {
    target.analyticsTracker = analyticsTracker;
  }
}
