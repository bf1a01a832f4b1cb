/*
 * Lets a user enter the app as a guest for the country passed in the CountryCode extra, once they
 * tick the legal consents that country's web store requires. Three web store settings, each
 * counted as on when it equals "Enabled" in any letter case, decide which consent rows are shown,
 * which legal links are filled in and which checkboxes must be ticked. updateConsentVisibility,
 * applyLegalText and confirmClick each read these settings again. guestLoginButton saves a guest
 * UserState, logs the login and starts MainAppActivity as the only activity in a new task.
 */
package com.fentaria.norgrenexpress.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.models.CountryConfig;
import com.fentaria.norgrenexpress.models.UserState;
import com.fentaria.norgrenexpress.models.repositories.IUserStateRepository;

import java.text.MessageFormat;

import javax.inject.Inject;

import app.interfaces.FontApplier;
import config.ConfigRepository;

public class GuestLoginActivity extends BaseActivity {

    @Inject
    FontApplier fontApplier;
    
    @Inject
    IUserStateRepository userStateRepository;

    /**
     * Read in onCreate and used by every method here to find the country config and its market
     * code.
     */
    private String countryCode;

    /**
     * Builds one line "prefix linkText" where linkText links to url; prefix P, label L and url U
     * show as "P L" with L tappable.
     */
    private void setLegalLink(String prefix, String linkText, String url, TextView view) {
        String pre = "<span style='text-align: left;'>{0} {1}</span>";
        // In MessageFormat two single quotes give one literal quote, so the href gets quotes
        // around the url while {0} is still filled in.
        String link = "<span style='text-align: left;'><a href=''{0}''>{1}</a></span>";
        // The link is formatted first and then passed in as the second argument of the outer
        // template.
        String blended = MessageFormat.format(pre, prefix, MessageFormat.format(link, url, linkText));
        Spanned result;
        // The Html.fromHtml overload that takes flags exists only from API 24; older versions use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(blended, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(blended);
        }
        view.setText(result);
        // Without LinkMovementMethod the anchor would show as text but not respond to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Settings 10, 11 and 12 switch the terms of use, privacy policy and cookie policy consents.
    private void updateConsentVisibility() {
        View loginButton = findViewById(R.id.guestLoginPageLoginButton);
        View terms = findViewById(R.id.confirm_terms_of_use);
        View privacy = findViewById(R.id.confirm_privacy_policy);
        View cookie = findViewById(R.id.confirm_cookie_policy);

        CountryConfig config = getConfigRepository().getCountryConfig(countryCode);
        String webstore = config.marketCode;
        ConfigRepository settings = getConfigRepository();

        // Only visibility is set here; confirmClick decides whether the button is enabled.
        loginButton.setVisibility(View.VISIBLE);

        // The result of getSetting is used directly, so each of the three settings must be present
        // for this web store.
        boolean enableTermsOfUse = settings.getSetting(10, webstore).equalsIgnoreCase("Enabled");
        if (enableTermsOfUse) {
            terms.setVisibility(View.VISIBLE);
        } else {
            terms.setVisibility(View.GONE);
        }

        boolean enablePrivacyPolicy = settings.getSetting(11, webstore).equalsIgnoreCase("Enabled");
        if (enablePrivacyPolicy) {
            privacy.setVisibility(View.VISIBLE);
        } else {
            privacy.setVisibility(View.GONE);
        }

        boolean enableCookiePolicy = settings.getSetting(12, webstore).equalsIgnoreCase("Enabled");
        if (enableCookiePolicy) {
            cookie.setVisibility(View.VISIBLE);
        } else {
            cookie.setVisibility(View.GONE);
        }
        
        // The texts are filled after the rows are shown or hidden, and the same three settings are
        // checked again.
        applyLegalText();
    }

    public void applyLegalText() {
        // Called from onCreate on the UI thread, runOnUiThread runs the block at once; from
        // another thread it posts it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CountryConfig config = getConfigRepository().getCountryConfig(countryCode);
                ConfigRepository settings = getConfigRepository();
                TextView termsOfUseView = findViewById(R.id.terms_of_use_legal_text);
                TextView privacyPolicyView = findViewById(R.id.privacy_policy_legal_text);
                TextView cookiePolicyView = findViewById(R.id.cookie_policy_legal_text);
                String prefix = getString(R.string.legal_prefix);
                String termsOfUseLabel = getString(R.string.terms_of_use);
                String privacyPolicyLabel = getString(R.string.privacy_policy);
                String cookiePolicyLabel = getString(R.string.cookie_policy);
                boolean termsOfUse = settings.getSetting(10, config.marketCode).equalsIgnoreCase("Enabled");
                if (termsOfUse) {

                    setLegalLink(prefix, termsOfUseLabel, config.termsUrl, termsOfUseView);
                }
                else{
                    // A disabled policy has its text cleared, so no link for it stays on screen.
                    termsOfUseView.setText("");
                }
                boolean privacyPolicy = settings.getSetting(11, config.marketCode).equalsIgnoreCase("Enabled");
                if (privacyPolicy) {
                    setLegalLink(prefix, privacyPolicyLabel, config.privacyUrl, privacyPolicyView);
                }
                else{
                    privacyPolicyView.setText("");
                }
                boolean cookiePolicy = settings.getSetting(12, config.marketCode).equalsIgnoreCase("Enabled");
                if (cookiePolicy) {
                    setLegalLink(prefix, cookiePolicyLabel, config.cookieUrl, cookiePolicyView);
                }
                else{
                    cookiePolicyView.setText("");
                }
            }
        });
    }

    /**
     * Enables the login button only when every enabled consent is ticked. The checks run in the
     * order terms, privacy, cookie and stop at the first failure; with terms enabled and unticked,
     * the result is false without reading the other two settings. A disabled setting counts as
     * passed, so with all three off the button is enabled.
     */
    public void confirmClick(View view) {
        CountryConfig config = getConfigRepository().getCountryConfig(countryCode);
        String webstore = config.marketCode;
        ConfigRepository settings = getConfigRepository();
        View loginButton = findViewById(R.id.guestLoginPageLoginButton);
        float buttonAlpha;
        CheckBox terms = findViewById(R.id.confirm_terms_of_use_checkbox);
        CheckBox privacy = findViewById(R.id.confirm_privacy_policy_checkbox);
        CheckBox cookie = findViewById(R.id.confirm_cookie_policy_checkbox);

        Boolean buttonEnabledTestResult = true;

        boolean enableTermsOfUse = settings.getSetting(10, webstore).equalsIgnoreCase("Enabled");
        if (enableTermsOfUse) {//if check box is visible and mandated - check it ticked
            buttonEnabledTestResult = terms.isChecked();
        }

        if (buttonEnabledTestResult) {//only do extra checks if the previous test had been passed
            boolean enablePrivacyPolicy = settings.getSetting(11, webstore).equalsIgnoreCase("Enabled");
            if (enablePrivacyPolicy) {
                buttonEnabledTestResult = privacy.isChecked();
            }
        }

        if (buttonEnabledTestResult) {
            boolean enableCookiePolicy = settings.getSetting(12, webstore).equalsIgnoreCase("Enabled");
            if (enableCookiePolicy) {
                buttonEnabledTestResult = cookie.isChecked();
            }
        }

        if (buttonEnabledTestResult) {
            loginButton.setEnabled(true);
            buttonAlpha = 1F;
        } else {
            loginButton.setEnabled(false);
            // A disabled button is drawn at a quarter of full opacity.
            buttonAlpha = 0.25F;
        }
        loginButton.setAlpha(buttonAlpha);
    }

    public void guestLoginButton(View view) {
        hideKeyboard();
        UserState guestLogon = new UserState();
        guestLogon.writeLanguage("NA");
        guestLogon.writeCountry(countryCode);
        guestLogon.writeEmail("");
        guestLogon.writeAccount("[GUESTACCOUNT]");
        guestLogon.writeCanSeeOrderHistory(false);
        // The guest state is saved before the main screen starts.
        userStateRepository.saveUserState(guestLogon);
        analyticsTracker.logLogin("guest");
        Intent intent = new Intent(this, MainAppActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the existing task, so back from
        // MainAppActivity does not return to the login screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Must follow startActivity to replace the default transition with the slide animations.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before updateConsentVisibility runs, since that method looks up the country config
        // with it.
        countryCode = getIntent().getStringExtra("CountryCode");

        setContentView(R.layout.activity_guest_login);

        ((FindITApplication) getApplication()).getComponent().inject(this);

        getAnalyticsTracker().logScreenView("Guest login page", this);

        fontApplier.applyFont(findViewById(android.R.id.content), "");

        // Runs after setContentView and injection because it looks up views and needs the config
        // repository.
        updateConsentVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }
}
