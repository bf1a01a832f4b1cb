/*
 * Runs the login screen for the market named by the "CountryCode" intent extra. Numbered config
 * settings for that market decide which controls appear: login, password recovery, registration
 * help and the three policy confirmations. The login button stays disabled until each enabled
 * confirmation is ticked. login builds a request from the typed credentials and sends it with this
 * activity as the callback. onFailure, onUnavailable, onError and onSuccess each dismiss the
 * loading indicator, allow back navigation again and notify any pending dismiss listener. Then
 * they show an error, open account selection or replace the task with the main screen.
 */
package com.fentaria.norgrenexpress.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.Logon;
import com.fentaria.norgrenexpress.api.models.LogonResult;
import com.fentaria.norgrenexpress.models.CountryConfig;
import com.fentaria.norgrenexpress.models.LanguageConfig;
import com.fentaria.norgrenexpress.models.repositories.IUserStateRepository;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;

import javax.inject.Inject;

import callback.ApiCallback;
import config.ConfigRepository;
import messages.DialogAction;
import contracts.ActionCallback;
import contracts.AlertHelper;
import helpers.DismissListener;
import app.interfaces.LoadingDialog;
import app.interfaces.FontApplier;
import localization.LocaleHelper;
import service.ApiService;

/**
 * Implements ApiCallback so the login service can report progress and outcomes back to this
 * screen.
 */
public class LoginActivity extends BaseActivity implements ApiCallback<LogonResult> {
    /**
     * The injected fields stay unset until the inject call in onCreate, so nothing may use them
     * before that call.
     */
    @Inject
    ApiService loginService;
    @Inject
    AlertHelper dialogManager;

    @Inject
    IUserStateRepository userStateRepository;

    @Inject
    LoadingDialog loadingIndicator;

    @Inject
    FontApplier fontApplier;


    @Override
    public void onHttpError()
    {

    }

    /**
     * Key for every market lookup in this class; it is also passed unchanged to the register and
     * forgotten-password screens so they use the same market.
     */
    private String countryCode;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read first because configureButtons, reached at the end of onCreate, looks up the market
        // config through this code.
        countryCode = intent.getStringExtra("CountryCode");
        setContentView(R.layout.activity_login);

        ((FindITApplication) getApplication()).getComponent().inject(this);
        getAnalyticsTracker().logScreenView("Login page", this);
        fontApplier.applyFont(findViewById(android.R.id.content), "");
        configureButtons();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }


    private CountryConfig getCountryConfig() {
        return getConfigRepository().getCountryConfig(countryCode);
    }

    /**
     * Returns null when the market has no country config or no language config matching the user's
     * preferred locales; login treats null as "send nothing".
     */
    private Logon buildLogon()  {
        CountryConfig config = getCountryConfig();
        if(config == null) {
            return null;
        }

        LanguageConfig languageConfig = config.findLanguageConfig(LocaleHelper.getPreferredLocales());
        if(languageConfig == null) {
            return null;
        }

        Logon logon = new Logon();
        logon.Username = getUsername();
        logon.Password = getPassword();
        logon.WebStore = config.marketCode;
        logon.Language = languageConfig.marketLanguageCode;
        // Sent empty here; onSuccess may later hand the credentials to account selection instead.
        logon.AccountId = "";

        return logon;
    }

    private void setLegalText(String legalPrefix, String termName, String termUrl, TextView target) {
        // In MessageFormat a doubled single quote becomes one literal quote. So termUrl "x" and
        // termName "Terms" give <a href='x'>Terms</a>, which is then placed after the prefix and a
        // space in the outer span.
        String stringToFormat = MessageFormat.format("<span style='text-align: left;'>{0} {1}</span>", legalPrefix, MessageFormat.format("<span style='text-align: left;'><a href=''{0}''>{1}</a></span>", termUrl, termName));

        Spanned spanned;
        // The mode argument only exists from Android N; older versions need the single-argument
        // overload.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(stringToFormat, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(stringToFormat);
        }

        target.setText(spanned);
        // Without LinkMovementMethod the anchor is drawn as a link but tapping it does nothing.
        target.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void configureButtons() {
        View loginButton = findViewById(R.id.loginButton);
        View registerButton = findViewById(R.id.registerButton);
        View howToRegisterButton = findViewById(R.id.howToRegisterButton);
        View forgottenPasswordButton = findViewById(R.id.forgottenPasswordButton);

        View confirmTermsOfUse = findViewById(R.id.confirm_terms_of_use);
        View confirmPrivacyPolicy = findViewById(R.id.confirm_privacy_policy);
        View confirmCookiePolicy = findViewById(R.id.confirm_cookie_policy);

        String customerMarketCode = getConfigRepository().getCountryConfig(countryCode).marketCode;

        ConfigRepository configRepository = getConfigRepository();

        // Setting 1 decides whether login and password recovery are offered.
        if(configRepository.getSetting(1, customerMarketCode).equalsIgnoreCase("Enabled")) {
            loginButton.setVisibility(View.VISIBLE);
            forgottenPasswordButton.setVisibility(View.VISIBLE);
        }
        else {
            loginButton.setVisibility(View.GONE);
            forgottenPasswordButton.setVisibility(View.GONE);
        }
        // Setting 3 decides whether registration instructions are shown; the register button stays hidden.
        if(configRepository.getSetting(3, customerMarketCode).equalsIgnoreCase("Instructions")){
            registerButton.setVisibility(View.GONE);
            howToRegisterButton.setVisibility(View.VISIBLE);
        }
        else
        {
            registerButton.setVisibility(View.GONE);
            howToRegisterButton.setVisibility(View.GONE);
        }

        // Settings 10, 11 and 12 enable the terms of use, privacy policy and cookie policy confirmations.
        if(configRepository.getSetting(10, customerMarketCode).equalsIgnoreCase("Enabled")) {
            confirmTermsOfUse.setVisibility(View.VISIBLE);
        }
        else {
            confirmTermsOfUse.setVisibility(View.GONE);
        }
        if(configRepository.getSetting(11, customerMarketCode).equalsIgnoreCase("Enabled")) {
            confirmPrivacyPolicy.setVisibility(View.VISIBLE);
        }
        else {
            confirmPrivacyPolicy.setVisibility(View.GONE);
        }
        if(configRepository.getSetting(12, customerMarketCode).equalsIgnoreCase("Enabled")) {
            confirmCookiePolicy.setVisibility(View.VISIBLE);
        }
        else {
            confirmCookiePolicy.setVisibility(View.GONE);
        }

        // Fills or clears the three legal text views to match the same three settings.
        updateLegalTexts();
        // The login button starts as the same settings and the unticked boxes allow.
        confirmClick(loginButton);
    }

    public String getPassword()
    {
        // The input is trimmed, so a password of only spaces is sent as an empty string.
        return ((EditText)findViewById(R.id.password)).getText().toString().trim();
    }

    public String getUsername()
    {
        return ((EditText) findViewById(R.id.emailAddress)).getText().toString().trim();
    }


    /**
     * Recomputes the login button state from scratch each time and does not read its View
     * argument, so any view can trigger it.
     */
    public void confirmClick(View v) {

        // Get the components.
        String customerMarketCode = getConfigRepository().getCountryConfig(countryCode).marketCode;
        ConfigRepository configRepository = getConfigRepository();
        View loginButton = findViewById(R.id.loginButton);
        CheckBox termsOfUseConfirmationCheckbox = findViewById(R.id.confirm_terms_of_use_checkbox);
        CheckBox privacyPolicyConfirmationCheckbox = findViewById(R.id.confirm_privacy_policy_checkbox);
        CheckBox cookiePolicyConfirmationCheckbox = findViewById(R.id.confirm_cookie_policy_checkbox);

        // Determine if the button needs to be enabled.
        Boolean enableButton = true;
        if (configRepository.getSetting(10, customerMarketCode).equalsIgnoreCase("Enabled")) {
            enableButton = termsOfUseConfirmationCheckbox.isChecked();
        }
        if (enableButton && configRepository.getSetting(11, customerMarketCode).equalsIgnoreCase("Enabled")) {
            enableButton = privacyPolicyConfirmationCheckbox.isChecked();
        }
        if (enableButton && configRepository.getSetting(12, customerMarketCode).equalsIgnoreCase("Enabled")) {
            enableButton = cookiePolicyConfirmationCheckbox.isChecked();
        }

        // Determine the opacity to use.
        float opacity;
        if (enableButton) {
            opacity = 1.0f;
        }
        else {
            // The disabled button is drawn at quarter opacity so it looks inactive as well as
            // ignoring taps.
            opacity = 0.25f;
        }

        // Set the values of the button.
        loginButton.setEnabled(enableButton);
        loginButton.setAlpha(opacity);
    }

    public void updateLegalTexts() {
        // Wrapped in runOnUiThread so the views are touched on the UI thread; called from onCreate
        // it runs at once.
        runOnUiThread(new Runnable() {
            public void run() {
                CountryConfig countryConfig = getConfigRepository().getCountryConfig(countryCode);
                ConfigRepository configRepository = getConfigRepository();

                // Get the layout components to be updated.
                TextView termsOfUseTextView = findViewById(R.id.terms_of_use_legal_text);
                TextView privacyPolicyTextView = findViewById(R.id.privacy_policy_legal_text);
                TextView cookiePolicyTextView = findViewById(R.id.cookie_policy_legal_text);

                // Get the fixed strings to be placed in the legal text.
                String legalPrefix = getString(R.string.legal_prefix);
                String termsOfUse = getString(R.string.terms_of_use);
                String privacyPolicy = getString(R.string.privacy_policy);
                String cookiePolicy = getString(R.string.cookie_policy);

                // Configure the legal text.
                if (configRepository.getSetting(10, countryConfig.marketCode).equalsIgnoreCase("Enabled")) {
                    setLegalText(legalPrefix, termsOfUse, countryConfig.termsUrl, termsOfUseTextView);
                }
                else {
                    // Clearing the text matters because the row for a disabled policy may
                    // otherwise still show text set in the layout.
                    termsOfUseTextView.setText("");
                }
                if (configRepository.getSetting(11, countryConfig.marketCode).equalsIgnoreCase("Enabled")) {
                    setLegalText(legalPrefix, privacyPolicy, countryConfig.privacyUrl, privacyPolicyTextView);
                }
                else {
                    privacyPolicyTextView.setText("");
                }
                if (configRepository.getSetting(12, countryConfig.marketCode).equalsIgnoreCase("Enabled")) {
                    setLegalText(legalPrefix, cookiePolicy, countryConfig.cookieUrl, cookiePolicyTextView);
                }
                else {
                    cookiePolicyTextView.setText("");
                }
            }
        });
    }

    public void register(View v)  {
        hideKeyboard();
        // Forgotten password and register both hide the keyboard first and forward the market code
        // so the next screen uses the same config.
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("CountryCode", countryCode);
        startActivity(intent);
    }

    public void forgottenPassword(View v) {
        hideKeyboard();
        Intent intent = new Intent(this, ForgottenPasswordActivity.class);
        intent.putExtra("CountryCode", countryCode);
        startActivity(intent);
    }

    public void howToRegister(View v) {
        // Uses the same locale match as buildLogon, so registration help points to the language
        // the login request would use.
        LanguageConfig languageConfig = getCountryConfig().findLanguageConfig(LocaleHelper.getPreferredLocales());
        String registrationUrl = languageConfig == null ? "" : languageConfig.registrationUrl;
        // Without a language config, or with an empty registration URL, no browser opens and the
        // tap has no effect.
        if(!registrationUrl.isEmpty() ) {
            Intent browserIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(registrationUrl));
            startActivity(browserIntent);

        }
    }

    /**
     * Starts as an empty weak reference, so the outcome callbacks skip notification until a
     * listener is stored; the weak reference does not keep that listener alive.
     */
    public WeakReference<DismissListener> pendingDismissListener = new WeakReference<>(null);



    public void login(View v) throws UnsupportedEncodingException {

        hideKeyboard();

        // Back presses are ignored while this is false, so the screen cannot be left while a
        // request is in flight.
        canNavigateBack = false;


        loadingIndicator.show(this, this.getResources().getString(R.string.processing_login), false);


        Logon logon = buildLogon();
        if(logon != null) {
            // From here the flag and indicator are reset only by one of the outcome callbacks.
            loginService.logon(logon, this);
        }
        else {
            // No request is sent, so no callback would dismiss the indicator or allow back again.
            loadingIndicator.onDismiss();
            canNavigateBack = true;
        }
    }

    @Override
    public void onProgress(long amountTransferred, long totalSize) {
        // Forwards transfer progress so the indicator can reflect how much of the request has
        // moved.
        this.loadingIndicator.onProgress(amountTransferred, totalSize);
    }

    @Override
    public void onFailure(String message) {
        // A transport failure is shown as an internet connection error, unlike onUnavailable and
        // onError, which show the login error texts.
        loadingIndicator.onDismiss();
        canNavigateBack = true;
        if (pendingDismissListener != null && pendingDismissListener.get() != null) {
            pendingDismissListener.get().onFailure();
        }
        dialogManager.showError(
                findViewById(android.R.id.content),
                getResources().getString(R.string.internet_connection_error),
                getResources().getString(R.string.internet_connection_error_message));
    }

    @Override
    public void onUnavailable(String message) {
        loadingIndicator.onDismiss();
        canNavigateBack = true;
        if (pendingDismissListener != null && pendingDismissListener.get() != null) {
            pendingDismissListener.get().onFailure();
        }
        dialogManager.showError(
                findViewById(android.R.id.content),
                getResources().getString(R.string.login_error_title),
                getResources().getString(R.string.login_error_message));
    }

    @Override
    public void onError(String message, LogonResult response) {
        loadingIndicator.onDismiss();
        canNavigateBack = true;
        if (pendingDismissListener != null && pendingDismissListener.get() != null) {
            pendingDismissListener.get().onFailure();
        }
        // A locked account gets a dialog with an extra option; any other server error gets the
        // plain login error.
        if(response.IsAccountLocked) {
            dialogManager.showErrorWithOption(
                    findViewById(android.R.id.content),
                    getResources().getString(R.string.login_error_title),
                    getResources().getString(R.string.login_error_account_locked) ,
                    getResources().getString(R.string.login_error_account_locked_reset_password_option_text),
                    new ActionCallback() {
                        @Override
                        public void onAction(DialogAction action) {
                            // Only button index 1, the reset-password option, opens the
                            // forgotten-password screen; any other button just closes the dialog.
                            if(action.getButtonIndex() == 1) {
                                forgottenPassword(null);
                            }
                        }

                    });
        }
        else {
            dialogManager.showError(
                    findViewById(android.R.id.content),
                    getResources().getString(R.string.login_error_title),
                    getResources().getString(R.string.login_error_message));
        }
    }

    @Override
    public void onSuccess(LogonResult response) {
        loadingIndicator.onDismiss();
        canNavigateBack = true;
        if (pendingDismissListener != null && pendingDismissListener.get() != null) {
            pendingDismissListener.get().onSuccess();
        }
        // Both branches log a manual login, but only the ChooseAccount branch leaves this activity
        // on the back stack.
        if(response.ChooseAccount)
        {
            analyticsTracker.logLogin("manual");

            CountryConfig countryConfig = getCountryConfig();

            Intent intent = new Intent(this, SelectAccountActivity.class);
            // Account selection receives the returned accounts plus the same username, password,
            // web store and language that buildLogon sent.
            intent.putExtra("accounts", response.Accounts);
            intent.putExtra("name", getUsername());
            intent.putExtra("password", getPassword());
            intent.putExtra("webStore", countryConfig.marketCode);
            // Assumes a language config still matches, as it did when buildLogon built the request
            // that led here.
            intent.putExtra("language", countryConfig.findLanguageConfig(LocaleHelper.getPreferredLocales()).marketLanguageCode);
            startActivity(intent);
        }
        else
        {
            analyticsTracker.logLogin("manual");
            Intent intent = new Intent(this, MainAppActivity.class);
            // Clearing the task means back from the main screen cannot return to login; finish
            // below also ends this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While a login is in flight the press is dropped. Otherwise an open alert is dismissed
        // first, then any base-class dialogs, and only then does default back navigation happen.
        if (canNavigateBack) {
            if (dialogManager.isShowing()) {
                dialogManager.dismiss();
            } else if (!super.dismissDialogs()) {
                super.onBackPressed();
            }
        }
    }

}
