package com.fentaria.norgrenexpress.ui.activities;

import app.interfaces.LoadingDialog;
import app.interfaces.FontApplier;
import contracts.AlertHelper;
import contracts.MessageHelper;
import service.ApiService;

/**
 * Sets the fields of {@link ForgottenPasswordActivity}. Each call writes one field directly.
 */
public final class ForgottenPasswordActivityInjector {

    public static void setTracker(ForgottenPasswordActivity instance, FontApplier tracker) {
        instance.styler = tracker;
    }

    public static void setApiService(ForgottenPasswordActivity instance, LoadingDialog loadingDialog) {
        instance.progressDialog = loadingDialog;
    }

    public static void setAuthService(ForgottenPasswordActivity instance, AlertHelper alertHelper) {
        instance.errorDialog = alertHelper;
    }

    public static void setAlertHelper(ForgottenPasswordActivity instance, MessageHelper messageHelper) {
        instance.successDialog = messageHelper;
    }

    public static void setEnquiryRepository(ForgottenPasswordActivity instance, ApiService apiService) {
        instance.passwordService = apiService;
    }
}
