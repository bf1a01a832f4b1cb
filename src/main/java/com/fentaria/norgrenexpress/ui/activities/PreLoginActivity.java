/*
 * Runs before login. For non-rooted devices, onCreate injects dependencies, resolves the country
 * code, sets the locale and adds or restores the splash fragment. Each resume then checks the
 * saved session: a guest account opens the main app, other users trigger a token check, and no
 * stored user shows the splash. An expired token clears the user and shows the splash, while a
 * valid token, an error, a failure or an unavailable service opens the main app. The buttons start
 * login, register, guest login or the country selector with the current country code, and a
 * country selector result rebinds the splash. On a rooted device, NoRootActivity is started and
 * session checks are skipped.
 */
package com.fentaria.norgrenexpress.ui.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.CheckAuthToken;
import com.fentaria.norgrenexpress.api.models.CheckAuthTokenResult;
import com.fentaria.norgrenexpress.api.models.User;
import com.fentaria.norgrenexpress.models.repositories.IUserStateRepository;

import app.camera.SplashFragment;

import service.ApiService;
import app.contract.UserProvider;

import startup.ReadyGate;

import localization.LocaleHelper;

import app.interfaces.FontApplier;

import callback.ApiCallback;

import javax.inject.Inject;

public class PreLoginActivity extends BaseActivity implements ApiCallback<CheckAuthTokenResult> {

    @Inject
    ApiService authService;

    @Inject
    UserProvider userProvider;

    @Inject
    IUserStateRepository userStateRepository;

    @Inject
    FontApplier fontApplier;

    /**
     * Read by the ReadyGate callback registered in onCreate. Both onCreate branches set it to
     * false.
     */
    private Boolean loginReady = true;

    /**
     * Set only in onCreate's rooted branch. It keeps onResume from reaching checkSavedSession,
     * which needs injected fields and splashFragment.
     */
    private Boolean rootDetected = false;

    /**
     * Taken from userProvider, overridden by the CountryCode extra, and replaced by the country
     * selector result. Login, register, guest login and the splash arguments all receive it.
     */
    private String countryCode;

    private SplashFragment splashFragment = null;

    /**
     * This activity is not finished, so it stays below the main app. When it resumes again,
     * checkSavedSession runs once more.
     */
    private void openMainApp() {

        final Intent intent = new Intent(this, MainAppActivity.class);

        startActivity(intent);

    }

    @Override
    public FindITApplication getAppInstance() {
        return (FindITApplication)getApplication();
    }

    /**
     * Runs on every resume. Guest accounts skip the token check and go straight to the main app.
     * Other users are checked asynchronously, and the answer arrives in onSuccess or
     * onFailure. No stored user shows the splash.
     */
    private void checkSavedSession() {

        User user = userProvider.get();

        if (user != null) {
            // The account string is compared ignoring case. A null account would throw here.
            if (user.getAccount().equalsIgnoreCase("[GUESTACCOUNT]")) {
                analyticsTracker.logLogin("guest");
                openMainApp();
            } else {

                CheckAuthToken model = new CheckAuthToken(user.getAuthenticationToken(), user.getEmail(), user.getAccount());

                authService.checkAuthToken(model, this);
            }

        } else {

            showSplash();

        }

    }

    /**
     * An error, a failure or an unavailable service all open the main app without a confirmed
     * token. onHttpError does nothing.
     */
    @Override
    public void onError(String message, CheckAuthTokenResult result) {

        openMainApp();

    }

    @Override
    public void onFailure(String errorMessage) {

        openMainApp();

    }

    @Override
    public void onHttpError() {

    }

    @Override
    public void onProgress(long bytesRead, long totalBytes) {
    }

    /**
     * An expired token is logged as a manual login, the stored user is cleared and the splash is
     * shown. A valid token is logged as an auto login and opens the main app.
     */
    @Override
    public void onSuccess(CheckAuthTokenResult result) {

        if (result.Expired) {

            analyticsTracker.logLogin("manual");

            userProvider.clearUserState();

            showSplash();

        } else {

            analyticsTracker.logLogin("auto");

            openMainApp();

        }

    }

    public void countrySelector(View view) {
        Intent intent = new Intent(this, CountrySelectorActivity.class);
        // Request code 1 is the one onActivityResult checks to read the chosen country.
        startActivityForResult(intent, 1);
    }

    public void guestLoginActivity(View view) {

        hideKeyboard();

        Intent intent = new Intent(this, GuestLoginActivity.class);

        intent.putExtra("CountryCode", countryCode);

        startActivity(intent);

    }

    /**
     * Back only dismisses open dialogs and never leaves this screen.
     */
    @Override
    public void onBackPressed() {

        super.dismissDialogs();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ReadyGate is attached before super.onCreate, and its callback reads loginReady each
        // time it is asked.
        ReadyGate.with(this)
                .onReady(() -> isLoginReady());

        super.onCreate(savedInstanceState);

        getAnalyticsTracker().logScreenView("Pre-login", this);

        if (isDeviceRooted()) {

            rootDetected = true;

            loginReady = false;

            startActivity(new Intent(this, NoRootActivity.class));

        } else {

            ((FindITApplication)getApplication()).getComponent().inject(this);

            Intent intent = getIntent();

            // The forceLogout extra logs out only when a session is active.
            if (intent.hasExtra("forceLogout") && authService.isLoggedIn()) {
                authService.logout();
            }

            countryCode = userProvider.resolveCountry(getConfigRepository());

            if (intent.hasExtra("CountryCode"))
                countryCode = intent.getStringExtra("CountryCode");

            // The country's language config is chosen by matching the device's preferred locales.
            // A forceLocale extra then takes precedence over it when the locale is set.
            String countryLocale = getConfigRepository().getCountryConfig(countryCode).findLanguageConfig(LocaleHelper.getPreferredLocales()).isoLocaleCode;

            LocaleHelper.setLocale(this, intent.hasExtra("forceLocale") ? intent.getStringExtra("forceLocale") : countryLocale);

            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            setContentView(R.layout.activity_pre_login);

            FragmentManager fragmentManager = getFragmentManager();

            // When the activity is recreated from saved state, its splash fragment is restored
            // with it; a new one is added only when there is none.
            splashFragment = (SplashFragment) fragmentManager.findFragmentByTag("splash");

            if (splashFragment == null) {

                splashFragment = new SplashFragment();

                Bundle bundle = new Bundle();

                bundle.putString("CountryCode", countryCode);

                splashFragment.setArguments(bundle);

                FragmentTransaction ft = fragmentManager.beginTransaction();

                ft.add(android.R.id.content, splashFragment, "splash");

                ft.commit();

            }

            fontApplier.applyFont(findViewById(android.R.id.content), "");

            // loginReady becomes false on this path as well as on the rooted path.
            loginReady = false;

        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {

        super.onResume();

        if (!rootDetected) {
            checkSavedSession();
        }

    }

    public void login(View view) {

        Intent intent = new Intent(this, LoginActivity.class);

        intent.putExtra("CountryCode", countryCode);

        startActivity(intent);

    }

    public void register(View view) {

        Intent intent = new Intent(this, RegisterActivity.class);

        intent.putExtra("CountryCode", countryCode);

        startActivity(intent);

    }

    @Override
    public void onUnavailable(String message) {

        openMainApp();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            // Only a RESULT_OK answer changes the country. From API 25 the splash is rebound with
            // a context wrapped by LocaleHelper, and below that with this activity.
            if(resultCode == RESULT_OK){
                countryCode = data.getStringExtra("CountryCode");

                Context context = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 ? LocaleHelper.wrap(this) : this;
                splashFragment.bindCountry(context, splashFragment.getView(), countryCode);
            }
        }
    }

    private boolean isLoginReady() {
        return loginReady;
    }

    /**
     * Relies on onCreate having created or restored splashFragment. rootDetected keeps onResume
     * from reaching here when it has not.
     */
    private void showSplash() {

        splashFragment.onCountryChanged();

    }

}
