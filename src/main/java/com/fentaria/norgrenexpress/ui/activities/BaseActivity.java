/*
 * Common ground for the app's screens: onCreate fills the dialog, overlay, analytics and
 * repository fields through the app component before any subclass code runs, and the helpers below
 * draw every dialog into the activity's content frame. Permission requests keep their listener in
 * a map keyed by request code until the system's answer arrives, which is then sorted into
 * granted, denied and permanently denied. Subclasses use canNavigateBack to block back while a
 * request runs, and dismissDialogs to close a dialog before leaving.
 */
package com.fentaria.norgrenexpress.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.models.repositories.realm.IProductsRealmManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.contract.AnalyticsTracker;
import app.interfaces.LoadingDialog;
import common.PermissionListener;
import config.ConfigRepository;
import contracts.ActionCallback;
import contracts.AlertHelper;
import contracts.DialogCallback;
import contracts.MessageHelper;

/**
 * Superclass of the app's activities. It injects its own fields in onCreate, before the subclass
 * injects its own, and offers the dialogs, the loading overlay, analytics, the market
 * configuration, runtime permission requests and the root check to the activities and to the
 * fragments they host.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Places where a su binary (or the old Superuser app) is found on rooted devices.
     */
    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
    };

    /**
     * False while a request runs; the subclasses then ignore back.
     */
    protected boolean canNavigateBack = true;

    /**
     * Package-private so that BaseActivityInjector, in the same package, can set it; this field
     * and the ones below stay null until the injection in onCreate, so the dialog and loading
     * helpers must not be called before then.
     */
    LoadingDialog loadingOverlay;

    AlertHelper errorAlert;

    MessageHelper successMessage;

    IProductsRealmManager productsRealmManager;

    protected AnalyticsTracker analyticsTracker;

    /**
     * The listener of each pending permission request, by request code.
     */
    private final Map<Integer, PermissionListener> permissionListeners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base fields are set here, before any subclass code that uses them.
        getAppInstance().getComponent().injectBaseActivity(this);
    }

    /**
     * The cast throws ClassCastException if the application object is not a FindITApplication.
     */
    public FindITApplication getAppInstance() {
        return (FindITApplication) getApplication();
    }

    public ConfigRepository getConfigRepository() {
        return getAppInstance().getConfigRepository();
    }

    public AnalyticsTracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    /**
     * True when the device is rooted: the build is signed with test keys, or a su binary is
     * present.
     */
    public boolean isDeviceRooted() {
        String buildTags = Build.TAGS;
        // Build.TAGS can be null, hence the check before contains.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            // Returns at the first path that exists, so later paths are not checked.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public void hideKeyboard() {
        View focused = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focused != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Closes the error or success dialog if one is showing.
     *
     * @return true when a dialog was closed
     */
    public boolean dismissDialogs() {
        // The error alert is checked first and only one dialog is closed per call, so when both
        // are showing, a second call closes the success message.
        if (errorAlert.isShowing()) {
            errorAlert.dismiss();
            return true;
        }
        if (successMessage.isShowing()) {
            successMessage.dismiss();
            return true;
        }
        return false;
    }

    private ViewGroup getContentView() {
        // The activity's root content frame; every dialog below is drawn into it.
        return findViewById(android.R.id.content);
    }

    public void showErrorDialog(String title, String message) {
        errorAlert.showError(getContentView(), title, message);
    }

    public void showErrorDialog(String title, String message, ActionCallback callback) {
        errorAlert.showErrorWithCallback(getContentView(), title, message, callback);
    }

    public void showConnectionError() {
        showErrorDialog(getString(R.string.internet_connection_error), getString(R.string.internet_connection_error_message));
    }

    /**
     * The no-connection dialog; the callback (which may be null) runs when it closes.
     */
    public void showConnectionErrorDialog(ActionCallback callback) {
        showErrorDialog(getString(R.string.internet_connection_error), getString(R.string.internet_connection_error_message), callback);
    }

    public void showMessage(String title, String message) {
        successMessage.showSuccess(getContentView(), title, message);
    }

    public void showDialog(String title, String message, DialogCallback callback) {
        successMessage.showSuccessWithCallback(getContentView(), title, message, callback);
    }

    public void showLoading(String message, boolean showPercentage) {
        loadingOverlay.show(this, message, showPercentage);
    }

    public void updateProgress(long progress, long total) {
        loadingOverlay.onProgress(progress, total);
    }

    public void onLoadingDone() {
        loadingOverlay.onDismiss();
    }

    /**
     * Asks for the permission without checking it first, e.g. after the rationale was shown.
     * The answer reaches the listener.
     */
    public void requestPermission(String permission, int requestCode, PermissionListener listener) {
        // put replaces any listener already waiting on the same request code, and that earlier
        // listener then never hears an answer.
        permissionListeners.put(requestCode, listener);
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    /**
     * Reports a permission that is already granted to the listener at once. Otherwise the
     * listener is asked to show its rationale when one is due, or the permission is requested.
     */
    public void checkAndRequestPermission(String permission, int requestCode, PermissionListener listener) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            // The listener is called at once, before this method returns, and nothing is stored in
            // the map.
            listener.onPermissionGranted(new String[]{permission}, requestCode);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            listener.showPermissionRationale(permission, requestCode);
        } else {
            requestPermission(permission, requestCode, listener);
        }
    }

    /**
     * Hands the answer to the listener of the request: granted when every permission was
     * granted, otherwise denied, and also permanently denied when the system will not ask again
     * (an empty answer means the request was cancelled).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // remove makes each answer reach its listener only once; answers for codes with no stored
        // listener are ignored after the superclass call.
        PermissionListener listener = permissionListeners.remove(requestCode);
        if (listener == null) {
            return;
        }
        // An empty result, as when the request is cancelled, starts false and stays false, so it
        // is reported as denied but never as permanently denied.
        boolean granted = grantResults.length > 0;
        boolean askAgain = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // askAgain becomes true if any refused permission would still show a rationale,
                // meaning the system can still ask for it.
                askAgain |= ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        if (granted) {
            listener.onPermissionGranted(permissions, requestCode);
        } else {
            listener.onPermissionDenied(permissions, requestCode);
            // Example: one permission refused whose rationale is now false gives denied and then
            // permanently denied; two refused where one still shows a rationale gives only denied.
            if (!askAgain && grantResults.length > 0) {
                listener.onPermissionPermanentlyDenied(permissions, requestCode);
            }
        }
    }
}
