package com.fentaria.norgrenexpress.ui.activities;

import app.contract.UserProvider;
import app.interfaces.LoadingDialog;
import app.interfaces.FontApplier;
import service.ApiService;

/**
 * Sets the fields of {@link CountrySelectorActivity}. Each call writes one field directly.
 */
public final class CountrySelectorActivityInjector {

    public static void setTracker(CountrySelectorActivity instance, FontApplier tracker) {
        instance.styler = tracker;
    }

    public static void setApiService(CountrySelectorActivity instance, LoadingDialog loadingDialog) {
        instance.progressDialog = loadingDialog;
    }

    public static void setEnquiryRepository(CountrySelectorActivity instance, ApiService apiService) {
        instance.configService = apiService;
    }

    public static void setUserProvider(CountrySelectorActivity instance, UserProvider userProvider) {
        instance.localeService = userProvider;
    }
}
