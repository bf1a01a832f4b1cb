/*
 * Static setters that write straight into a BaseActivity's package-private fields, which they can
 * reach only because this class shares its package.
 */
package com.fentaria.norgrenexpress.ui.activities;

import com.fentaria.norgrenexpress.models.repositories.realm.IProductsRealmManager;

import app.contract.AnalyticsTracker;
import app.interfaces.LoadingDialog;
import contracts.AlertHelper;
import contracts.MessageHelper;

/**
 * Sets the fields of {@link BaseActivity}. Each call writes one field directly.
 */
public final class BaseActivityInjector {

    /**
     * None of the setters checks for null; a later call replaces the earlier value, and the
     * activity uses whatever was set last.
     */
    public static void setLoadingOverlay(BaseActivity instance, LoadingDialog loadingDialog) {
        instance.loadingOverlay = loadingDialog;
    }

    public static void setErrorAlert(BaseActivity instance, AlertHelper alertHelper) {
        instance.errorAlert = alertHelper;
    }

    public static void setSuccessMessage(BaseActivity instance, MessageHelper messageHelper) {
        instance.successMessage = messageHelper;
    }

    public static void setProductsRealmManager(BaseActivity instance, IProductsRealmManager productsRealmManager) {
        instance.productsRealmManager = productsRealmManager;
    }

    public static void setAnalyticsTracker(BaseActivity instance, AnalyticsTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }
}
