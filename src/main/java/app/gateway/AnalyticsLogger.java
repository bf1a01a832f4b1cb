/*
 * Turns each app-level tracking call into one Firebase Analytics event with a fixed event name and
 * a Bundle of string parameters built from the arguments. The single FirebaseAnalytics handle is
 * fetched in the constructor and shared by every method, so the only call order needed is
 * constructing first. Screen views are the exception: they set the current screen on the given
 * Activity instead of logging a named event.
 */
package app.gateway;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.contract.AnalyticsTracker;

/**
 * Implementation of {@link AnalyticsTracker} that logs events to Firebase Analytics.
 */
public class AnalyticsLogger implements AnalyticsTracker {
    private FirebaseAnalytics firebase;

    public AnalyticsLogger(Context context) {
        // getInstance returns the app-wide analytics instance for this Context, so several loggers
        // end up writing through the same underlying one.
        this.firebase = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void logEnquirySent() {
        // Passing null logs the event with no parameters; the photo enquiry event below does the
        // same.
        firebase.logEvent("enquiry_sent", null);
    }

    @Override
    public void logDistributorResults(String productCode) {
        Bundle params = new Bundle();
        params.putString("part_number", productCode);
        firebase.logEvent("view_distributor_results", params);
    }

    @Override
    public void logHelpViewed(String helpTopic) {
        Bundle params = new Bundle();
        params.putString("help_for", helpTopic);
        firebase.logEvent("view_help", params);
    }

    @Override
    public void logLogin(String loginMethod) {
        Bundle params = new Bundle();
        params.putString("sign_up_method", loginMethod);
        firebase.logEvent("login", params);
    }

    @Override
    public void logSearch(String searchText) {
        Bundle params = new Bundle();
        params.putString("search_term", searchText);
        firebase.logEvent("search", params);
    }

    @Override
    public void logSearchResultsViewed(String searchText) {
        Bundle params = new Bundle();
        params.putString("search_term", searchText);
        firebase.logEvent("view_search_results", params);
    }

    @Override
    public void logDistributorViewed(String distributor, String productCode) {
        Bundle params = new Bundle();
        params.putString("distributor", distributor);
        // The part number is added only when present, so a call with null or "" logs a
        // view_distributor event that carries just the distributor.
        if(productCode != null && !productCode.isEmpty()) {
            params.putString("part_number", productCode);
        }
        firebase.logEvent("view_distributor", params);
    }

    @Override
    public void logPhotoEnquirySent() {
        firebase.logEvent("photo_enquiry_sent", null);
    }

    @Override
    public void logProductViewed(String productCode) {
        Bundle params = new Bundle();
        params.putString("part_number", productCode);
        firebase.logEvent("view_product", params);
    }

    @Override
    public void logOcr(String productCode, Boolean success)
    {
        Bundle params = new Bundle();
        // Success is sent as the text "true" or "false" rather than as a boolean parameter,
        // matching the matrix event below.
        params.putString("success", success ? "true" : "false");
        if(productCode != null && !productCode.isEmpty()) {
            params.putString("part_number", productCode);
        }
        firebase.logEvent("ocr", params);
    }

    @Override
    public void logSignUp() {
        Bundle params = new Bundle();
        params.putString("sign_up_method", "register");
        firebase.logEvent("sign_up", params);
    }

    @Override
    public void logUserInteraction(String interaction) {
        Bundle params = new Bundle();
        params.putString("interaction_name", interaction);
        firebase.logEvent("user_interaction", params);
    }

    @Override
    public void logScreenView(String screenName, Activity activity) {
        // There is no logEvent call here; the screen name is attached to the activity, and the
        // null third argument leaves the screen class to be taken from the activity.
        firebase.setCurrentScreen(activity, screenName, null);
    }

    @Override
    public void logMatrixScan(String codeFormat, String code, Boolean success) {
        Bundle params = new Bundle();
        params.putString("code_format", codeFormat);
        params.putString("code", code);
        params.putString("success", success ? "true" : "false");
        firebase.logEvent("matrix", params);
    }
}
