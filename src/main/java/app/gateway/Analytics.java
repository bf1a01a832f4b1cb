/*
 * Forwards static log calls to one tracker reference shared by the whole process. Calls made while
 * the reference is null are dropped, not queued, so events logged before setTracker are lost.
 */
package app.gateway;

import android.app.Activity;

import app.contract.AnalyticsTracker;

/**
 * Static access to the app's {@link AnalyticsTracker}, for screens that log without an injected
 * tracker. The tracker is set once at start-up with {@link #setTracker}; until then every call is
 * ignored.
 */
public final class Analytics {

    /**
     * Volatile, so a tracker set on one thread is seen by log calls made on any other thread.
     */
    private static volatile AnalyticsTracker tracker;

    private Analytics() {
    }

    /** Sets the tracker that every static call goes to. */
    public static void setTracker(AnalyticsTracker analyticsTracker) {
        // A later call replaces the earlier tracker, and passing null turns logging off again.
        tracker = analyticsTracker;
    }

    /** @return the tracker set at start-up, or null before that. */
    public static AnalyticsTracker getTracker() {
        return tracker;
    }

    public static void logScreenView(String screenName, Activity activity) {
        // Reads the field once into a local, so a concurrent setTracker(null) between the check
        // and the call cannot cause a NullPointerException; every method below does the same.
        AnalyticsTracker current = tracker;
        if (current != null) {
            current.logScreenView(screenName, activity);
        }
    }

    public static void logHelpViewed(String helpTopic) {
        AnalyticsTracker current = tracker;
        if (current != null) {
            current.logHelpViewed(helpTopic);
        }
    }

    public static void logDistributorViewed(String distributor, String productCode) {
        AnalyticsTracker current = tracker;
        if (current != null) {
            current.logDistributorViewed(distributor, productCode);
        }
    }

    public static void logMatrixScan(String codeFormat, String code, Boolean success) {
        AnalyticsTracker current = tracker;
        if (current != null) {
            current.logMatrixScan(codeFormat, code, success);
        }
    }

    public static void logProductViewed(String productCode) {
        AnalyticsTracker current = tracker;
        if (current != null) {
            current.logProductViewed(productCode);
        }
    }

    public static void logSearch(String searchText) {
        AnalyticsTracker current = tracker;
        if (current != null) {
            current.logSearch(searchText);
        }
    }
}
