/*
 * Lets a user ask for a password reminder for the email they type, on the web store of the country
 * passed in the CountryCode extra. forgottenPassword builds a ForgottenPassword request from the
 * email, the country's market code and the market language that matches the preferred locales. It
 * then either shows an error dialog at once or sends the request through ApiService with this
 * activity as the ApiCallback. The handlers for success, error, failure and unavailable each
 * dismiss the progress dialog, allow back navigation again and show a success or error dialog.
 * onBackPressed closes an open dialog before it leaves the screen.
 */
package com.fentaria.norgrenexpress.ui.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.ForgottenPassword;
import com.fentaria.norgrenexpress.api.models.ForgottenPasswordResult;
import com.fentaria.norgrenexpress.models.CountryConfig;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.inject.Inject;

import service.ApiService;
import localization.LocaleHelper;
import contracts.AlertHelper;
import app.interfaces.LoadingDialog;
import contracts.MessageHelper;
import app.interfaces.FontApplier;
import callback.ApiCallback;

public class ForgottenPasswordActivity extends BaseActivity implements ApiCallback<ForgottenPasswordResult>
{
    @Inject
    FontApplier fontApplier;

    @Inject
    LoadingDialog progressDialog;

    @Inject
    AlertHelper errorDialog;

    @Inject
    MessageHelper successDialog;

    @Inject
    ApiService passwordService;

    /**
     * Set from the intent in onCreate, and null when the extra is absent; every config lookup in
     * this screen goes through it.
     */
    private String countryCode = null;

    private CountryConfig getCountryConfig() {
        return getConfigRepository().getCountryConfig(countryCode);
    }

    private void readDeviceLocale() {
        Locale currentLocale = null;
        // Configuration.getLocales exists only from API 24 (N); older versions expose a single
        // locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentLocale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        }
        else{
            currentLocale = getApplicationContext().getResources().getConfiguration().locale;
        }
        currentLocale.getCountry();
    }

    /**
     * Create a mutable password recovery object.
     *
     * @return A mutable password recovery object.
     */
    public ForgottenPassword buildPasswordRequest() {
        CountryConfig config = getCountryConfig();
        ForgottenPassword request = new ForgottenPassword();
        request.Username = getEmailAddress();
        request.WebStore = config.marketCode;
        // The language sent is the market language code from the matching language config, not the
        // device's own language code.
        request.Language = config.findLanguageConfig(LocaleHelper.getPreferredLocales()).marketLanguageCode;
        return request;
    }

    /**
     * Retrieve the raw entered email value.
     *
     * @return The raw entered email value.
     */
    public String getEmailAddress() {
        EditText editText = findViewById(R.id.emailAddress);
        // Trimmed, so an entry of only spaces becomes empty.
        return editText.getText().toString().trim();
    }

    /**
     * A callback method that indicates the recovery of a forgotten password has stopped with an error.
     *
     * @param errorMessage A human-readable error message.
     */
    @Override
    public void onError(String errorMessage, ForgottenPasswordResult result) {
        // The server's message and result are not shown; the user always sees the fixed forgotten
        // password error texts.
        progressDialog.onDismiss();
        canNavigateBack = true;
        errorDialog.showError(findViewById(android.R.id.content),
                getResources().getString(R.string.forgotten_password_error_title),
                getResources().getString(R.string.forgotten_password_error_message));
    }

    /**
     * A callback method that indicates the recovery of a forgotten password has completed successfully.
     */
    @Override
    public void onSuccess(ForgottenPasswordResult result) {
        progressDialog.onDismiss();
        canNavigateBack = true;
        successDialog.showSuccess(findViewById(android.R.id.content),
                getResources().getString(R.string.forgotten_password_success_title),
                getResources().getString(R.string.forgotten_password_success_message));
    }

    /**
     * An event handler for the password reminder button.
     *
     * @param view The hosting view.
     */
    public void forgottenPassword(View view) throws UnsupportedEncodingException {
        hideKeyboard();
        ForgottenPassword request = buildPasswordRequest();
        // When required fields are missing nothing is sent and back navigation is left unchanged.
        if (request.hasRequiredFields()) {
            // Back navigation stays blocked while the request is in flight. It is restored by
            // onSuccess, onError, onFailure and onUnavailable.
            canNavigateBack = false;
            progressDialog.show(this, getResources().getString(R.string.processing_password_reminder), false);
            // The outcome comes back through this activity's ApiCallback methods.
            passwordService.forgottenPassword(request, this);
        } else {
            errorDialog.showError(findViewById(android.R.id.content),
                    getResources().getString(R.string.forgotten_password_error_title),
                    getResources().getString(R.string.forgotten_password_error_message));
        }
    }

    @Override
    public void onProgress(long loaded, long total) {
        // Passes the loaded and total counts straight to the progress dialog.
        progressDialog.onProgress(loaded, total);
    }

    @Override
    public void onFailure(String errorMessage) {
        progressDialog.onDismiss();
        canNavigateBack = true;
        // A transport failure shows the internet connection texts rather than the forgotten
        // password ones.
        errorDialog.showError(findViewById(android.R.id.content),
                getResources().getString(R.string.internet_connection_error),
                getResources().getString(R.string.internet_connection_error_message));
    }

    @Override
    public void onUnavailable(String message) {
        progressDialog.onDismiss();
        canNavigateBack = true;
        errorDialog.showError(findViewById(android.R.id.content),
                getResources().getString(R.string.forgotten_password_error_title),
                getResources().getString(R.string.forgotten_password_error_message));
    }

    @Override
    public void onBackPressed() {
        // While a request is in flight every back press is ignored. Otherwise each press closes
        // one thing in turn: the error dialog, then the success dialog, then whatever
        // dismissDialogs closes, and only a press with nothing left to close leaves the screen.
        if (canNavigateBack) {
            if (errorDialog.isShowing()) {
                errorDialog.dismiss();
            } else if (successDialog.isShowing()) {
                successDialog.dismiss();
            } else if (super.dismissDialogs()) {
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onHttpError() { /* Nothing */ }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotten_password);
        // Read before the view tree is used, because buildPasswordRequest looks up the country
        // config with it.
        countryCode = getIntent().getStringExtra("CountryCode");

        ((FindITApplication) getApplication()).getComponent().inject(this);

        getAnalyticsTracker().logScreenView("Forgotten password", this);

        fontApplier.applyFont(findViewById(android.R.id.content), "");

        readDeviceLocale();
    }
}
