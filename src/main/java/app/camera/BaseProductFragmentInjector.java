package app.camera;

import app.contract.AnalyticsTracker;
import app.interfaces.FontApplier;

/**
 * Sets fields read by subclasses: analytics in click listeners and viewStyler in onCreateView.
 */
public final class BaseProductFragmentInjector {
    public static void setAnalytics(BaseProductFragment instance, AnalyticsTracker analytics) {
        instance.analytics = analytics;
    }
    public static void setViewStyler(BaseProductFragment instance, FontApplier viewStyler) {
        instance.viewStyler = viewStyler;
    }
}
