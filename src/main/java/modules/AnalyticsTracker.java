/*
 * Returns a lazy provider, so no logger is made until get is called. Each get builds a new logger
 * and makes it the static tracker.
 */
package modules;

import app.gateway.Analytics;
import app.gateway.AnalyticsLogger;

import javax.inject.Provider;

/**
 * Supplies the analytics tracker. The component asks for it once (through DoubleCheck), on the
 * first injection that needs it, and hands the same one to every target and to the static
 * {@link Analytics} calls.
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static Provider<app.contract.AnalyticsTracker> provide(final AppModule appModule) {
        return new Provider<app.contract.AnalyticsTracker>() {
            @Override
            public app.contract.AnalyticsTracker get() {
                AnalyticsLogger logger = new AnalyticsLogger(appModule.provideContext());
                // The static screens' calls go to the same tracker.
                Analytics.setTracker(logger);
                return logger;
            }
        };
    }
}
