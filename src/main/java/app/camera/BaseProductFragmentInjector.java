package app.camera;

import app.contract.AnalyticsTracker;
import app.interfaces.ScreenTracker;

/**
 * Sets fields read by subclasses: analytics in click listeners and viewStyler in onCreateView.
 */
public final class BaseProductFragmentInjector {
    public static void setAnalytics(BaseProductFragment instance, AnalyticsTracker analytics) {
        instance.analytics = analytics;
    }
    public static void setViewStyler(BaseProductFragment instance, ScreenTracker viewStyler) {
        instance.viewStyler = viewStyler;
    }
}
