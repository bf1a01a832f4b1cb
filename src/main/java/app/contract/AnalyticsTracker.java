/*
 * Declares one logging call per tracked action or screen. Every method returns void, so callers
 * get nothing back to check. In this document only the distributor detail fragment calls it, with
 * logScreenView and logDistributorViewed, each time its view is created.
 */
package app.contract;

import android.app.Activity;

/**
 * The app's analytics events. Implemented by {@link app.gateway.AnalyticsLogger}.
 */
public interface AnalyticsTracker {

    void logEnquirySent();

    void logDistributorResults(String productCode);

    void logHelpViewed(String helpTopic);

    void logLogin(String loginMethod);

    void logSearch(String searchText);

    void logSearchResultsViewed(String searchText);

    void logDistributorViewed(String distributor, String productCode);

    void logPhotoEnquirySent();

    void logProductViewed(String productCode);

    void logOcr(String productCode, Boolean success);

    void logSignUp();

    void logUserInteraction(String interaction);

    void logScreenView(String screenName, Activity activity);

    void logMatrixScan(String codeFormat, String code, Boolean success);
}
