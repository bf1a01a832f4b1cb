package app.camera;

import app.contract.AnalyticsTracker;
import app.interfaces.FontApplier;

/**
 * Sets fields read by subclasses: analytics in click listeners and fontApplier in onCreateView.
 */
public final class BaseProductFragmentInjector {
    public static void setAnalytics(BaseProductFragment instance, AnalyticsTracker analytics) {
        instance.analytics = analytics;
    }
    public static void setFontApplier(BaseProductFragment instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }
}
