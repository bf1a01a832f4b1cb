/*
 * Static setters that hand a CountrySelectorActivity its dependencies from outside the activity,
 * with no logic of their own.
 */
package com.fentaria.norgrenexpress.ui.activities;

import app.contract.UserProvider;
import app.interfaces.LoadingDialog;
import app.interfaces.FontApplier;
import service.ApiService;

/**
 * Sets the fields of {@link CountrySelectorActivity}. Each call writes one field directly.
 */
public final class CountrySelectorActivityInjector {

    /**
     * No setter checks for null, and calling one again simply replaces the value the activity
     * holds.
     */
    public static void setFontApplier(CountrySelectorActivity instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }

    public static void setProgressDialog(CountrySelectorActivity instance, LoadingDialog loadingDialog) {
        instance.progressDialog = loadingDialog;
    }

    public static void setApiService(CountrySelectorActivity instance, ApiService apiService) {
        instance.apiService = apiService;
    }

    public static void setUserProvider(CountrySelectorActivity instance, UserProvider userProvider) {
        instance.userProvider = userProvider;
    }
}
