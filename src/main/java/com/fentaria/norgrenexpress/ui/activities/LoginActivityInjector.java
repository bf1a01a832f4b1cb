/*
 * Static setters that hand a LoginActivity its dependencies from outside it; the field names
 * differ from the types, with the AlertHelper stored as dialogManager and the ApiService as
 * loginService.
 */
package com.fentaria.norgrenexpress.ui.activities;

import com.fentaria.norgrenexpress.models.repositories.IUserStateRepository;

import app.interfaces.LoadingDialog;
import app.interfaces.FontApplier;
import contracts.AlertHelper;
import service.ApiService;

/**
 * Sets the fields of {@link LoginActivity}. Each call writes one field directly.
 */
public final class LoginActivityInjector {

    /**
     * No setter checks for null, and a repeated call replaces the value the activity holds.
     */
    public static void setFontApplier(LoginActivity instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }

    public static void setLoadingIndicator(LoginActivity instance, LoadingDialog loadingDialog) {
        instance.loadingIndicator = loadingDialog;
    }

    public static void setDialogManager(LoginActivity instance, AlertHelper alertHelper) {
        instance.dialogManager = alertHelper;
    }

    public static void setLoginService(LoginActivity instance, ApiService apiService) {
        instance.loginService = apiService;
    }

    public static void setUserStateRepository(LoginActivity instance, IUserStateRepository userStateRepository) {
        instance.userStateRepository = userStateRepository;
    }
}
