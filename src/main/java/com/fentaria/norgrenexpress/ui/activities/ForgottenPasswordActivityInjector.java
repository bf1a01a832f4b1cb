/*
 * Static setters that hand a ForgottenPasswordActivity its dependencies from outside the activity,
 * including separate helpers for the error and the success dialog.
 */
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

    /**
     * No setter checks for null; calling one again replaces the value the activity holds.
     */
    public static void setFontApplier(ForgottenPasswordActivity instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }

    public static void setProgressDialog(ForgottenPasswordActivity instance, LoadingDialog loadingDialog) {
        instance.progressDialog = loadingDialog;
    }

    public static void setErrorDialog(ForgottenPasswordActivity instance, AlertHelper alertHelper) {
        instance.errorDialog = alertHelper;
    }

    public static void setSuccessDialog(ForgottenPasswordActivity instance, MessageHelper messageHelper) {
        instance.successDialog = messageHelper;
    }

    public static void setPasswordService(ForgottenPasswordActivity instance, ApiService apiService) {
        // The API service is stored in the activity under the name passwordService.
        instance.passwordService = apiService;
    }
}
