/*
 * A form screen that reads the typed details into a Register model, checks them locally, and only
 * then sends them through the API service with this activity as the callback. While the request
 * runs, back is blocked and a loading overlay shows; each callback closes the overlay, allows back
 * again and shows a dialog, and on success the screen closes once its message is dismissed. The
 * country code from the intent selects the market and language sent with the form.
 */
package com.fentaria.norgrenexpress.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.Register;
import com.fentaria.norgrenexpress.api.models.RegisterResult;
import com.fentaria.norgrenexpress.models.CountryConfig;

import javax.inject.Inject;

import app.interfaces.LoadingDialog;
import app.interfaces.FontApplier;
import callback.ApiCallback;
import contracts.AlertHelper;
import contracts.DialogCallback;
import localization.LocaleHelper;
import service.ApiService;

/**
 * Registration for the country passed in the "CountryCode" extra. The details are checked with the
 * Register model before anything is sent; on success the gateway has saved the new user state,
 * so closing this screen returns to the splash, which then opens the main app.
 */
public class RegisterActivity extends BaseActivity implements ApiCallback<RegisterResult> {

    /**
     * Filled by the inject call in onCreate, after BaseActivity's own injection; like the other
     * injected fields it is null before that.
     */
    @Inject
    FontApplier fontApplier;

    @Inject
    ApiService apiService;

    @Inject
    LoadingDialog loadingIndicator;

    @Inject
    AlertHelper alertHelper;

    private String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set; it stays null when the extra is missing, and
        // buildRegister looks the country config up with it.
        countryCode = getIntent().getStringExtra("CountryCode");
        setContentView(R.layout.activity_register);

        ((FindITApplication) getApplication()).getComponent().inject(this);
        // The tracker was set by BaseActivity's injection in super.onCreate; the font applier used
        // next was set by the inject call just above.
        getAnalyticsTracker().logScreenView("Register page", this);
        fontApplier.applyFont(findViewById(android.R.id.content), "");
    }

    private String getFieldText(int id) {
        // Surrounding spaces are cut off, so what is validated and sent never starts or ends with
        // whitespace.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /**
     * WebStore is the country's market code, Language the market language code that matches the
     * current app language.
     */
    private Register buildRegister() {
        CountryConfig config = getConfigRepository().getCountryConfig(countryCode);

        Register register = new Register();
        register.FirstName = getFieldText(R.id.first_name);
        register.LastName = getFieldText(R.id.last_name);
        register.CompanyName = getFieldText(R.id.company_name);
        register.Username = getFieldText(R.id.emailAddress);
        register.ConfirmUsername = getFieldText(R.id.confirm_email_address);
        register.Password = getFieldText(R.id.password);
        register.ConfirmPassword = getFieldText(R.id.confirm_password);
        register.WebStore = config.marketCode;
        register.Language = config.findLanguageConfig(LocaleHelper.getPreferredLocales()).marketLanguageCode;
        return register;
    }

    private void showError(String title, String message) {
        alertHelper.showError(findViewById(android.R.id.content), title, message);
    }

    /**
     * XML onClick of the register button. Nothing is sent unless every field is filled, the email
     * addresses and passwords match, and the password passes the password rule.
     */
    public void register(View view) {
        hideKeyboard();

        Register register = buildRegister();
        // The completeness check runs first, so a form that is both incomplete and has a weak
        // password shows only the validation message.
        if (!register.isValid()) {
            showError(getResources().getString(R.string.register_error_title),
                    getResources().getString(R.string.register_validation_message));
            return;
        }
        if (!register.isPasswordValid()) {
            showError(getResources().getString(R.string.register_error_title),
                    getResources().getString(R.string.register_password_invalid_message));
            return;
        }

        // Back is blocked before the request goes out; every callback except onProgress allows it
        // again.
        canNavigateBack = false;
        loadingIndicator.show(this, getResources().getString(R.string.processing_registration), false);
        apiService.register(register, this);
    }

    @Override
    public void onSuccess(RegisterResult result) {
        loadingIndicator.onDismiss();
        canNavigateBack = true;
        // The sign-up is logged only on success, and the screen stays open until the dialog is
        // closed.
        getAnalyticsTracker().logSignUp();
        showDialog(getResources().getString(R.string.register_success_title),
                getResources().getString(R.string.register_success_message),
                new DialogCallback() {
                    @Override
                    public void onDialogClosed() {
                        finish();
                    }
                });
    }

    /**
     * The message is the server's own ErrorMessage when it sent one, otherwise the gateway's
     * register_error_message.
     */
    @Override
    public void onError(String message, RegisterResult result) {
        loadingIndicator.onDismiss();
        canNavigateBack = true;
        showError(getResources().getString(R.string.register_error_title), message);
    }

    @Override
    public void onFailure(String message) {
        // The message from the gateway is ignored here; the fixed connection error text is shown
        // instead.
        loadingIndicator.onDismiss();
        canNavigateBack = true;
        showError(getResources().getString(R.string.internet_connection_error),
                getResources().getString(R.string.internet_connection_error_message));
    }

    @Override
    public void onUnavailable(String message) {
        loadingIndicator.onDismiss();
        canNavigateBack = true;
        // Unlike onHttpError, this shows the message the gateway passed.
        showError(getResources().getString(R.string.register_error_title), message);
    }

    @Override
    public void onHttpError() {
        loadingIndicator.onDismiss();
        canNavigateBack = true;
        // A fixed register error text, with no detail from the server.
        showError(getResources().getString(R.string.register_error_title),
                getResources().getString(R.string.register_error_message));
    }

    @Override
    public void onProgress(long current, long total) {
        // Forwarded even though the overlay was opened with showPercentage false.
        loadingIndicator.onProgress(current, total);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the request runs. Otherwise it first closes the alert, then any
        // dialog BaseActivity handles, and only then leaves the screen.
        if (canNavigateBack) {
            if (alertHelper.isShowing()) {
                alertHelper.dismiss();
            } else if (!super.dismissDialogs()) {
                super.onBackPressed();
            }
        }
    }
}
