package app.camera;

import app.contract.AnalyticsTracker;
import app.interfaces.FontApplier;

/**
 * Sets fields read by subclasses: analyticsTracker in click listeners and fontApplier in onCreateView.
 */
public final class BaseProductFragmentInjector {
    public static void setAnalyticsTracker(BaseProductFragment instance, AnalyticsTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }
    public static void setFontApplier(BaseProductFragment instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }
}
