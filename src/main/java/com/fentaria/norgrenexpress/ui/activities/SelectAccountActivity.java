/*
 * Shows the accounts handed over by the login screen in a list and, when one is tapped, sends the
 * same logon again with that account's number, through the API service with this activity as the
 * callback. The credentials arrive as intent extras and are kept in fields for these repeat
 * attempts. A successful logon replaces the whole task with the main screen; a locked account can
 * jump to the password reset, and every other failure shows a login or connection error, with back
 * blocked only while a request runs.
 */
package com.fentaria.norgrenexpress.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.Logon;
import com.fentaria.norgrenexpress.api.models.LogonResult;
import com.fentaria.norgrenexpress.webmethods.models.WebStoreAccount;

import java.util.ArrayList;

import javax.inject.Inject;

import app.adapters.AccountListAdapter;
import app.interfaces.LoadingDialog;
import app.interfaces.FontApplier;
import app.ui.RecyclerTouchListener;
import callback.ApiCallback;
import contracts.ActionCallback;
import contracts.AlertHelper;
import messages.DialogAction;
import service.ApiService;

/**
 * Account choice after a login that the server answered with ChooseAccount. LoginActivity passes
 * the accounts and the credentials it sent ("accounts", "name", "password", "webStore",
 * "language"); a tap on an account repeats that logon with the account's number.
 */
public class SelectAccountActivity extends BaseActivity implements ApiCallback<LogonResult> {

    @Inject
    FontApplier fontApplier;

    @Inject
    ApiService apiService;

    @Inject
    LoadingDialog loadingIndicator;

    @Inject
    AlertHelper alertHelper;

    /**
     * Set once from the intent in onCreate and read by both the adapter and the tap handler.
     */
    private ArrayList<WebStoreAccount> accounts;
    private String name;
    /**
     * Read from the intent in onCreate and reused by every buildLogon call.
     */
    private String password;
    private String webStore;
    private String language;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The list was put in as a Serializable, hence the unchecked cast allowed above; it stays
        // null if the extra is missing.
        accounts = (ArrayList<WebStoreAccount>) intent.getSerializableExtra("accounts");
        name = intent.getStringExtra("name");
        password = intent.getStringExtra("password");
        webStore = intent.getStringExtra("webStore");
        language = intent.getStringExtra("language");

        setContentView(R.layout.activity_select_account);

        ((FindITApplication) getApplication()).getComponent().inject(this);
        // Runs after both injections: BaseActivity's in super.onCreate set the tracker, and the
        // inject call above set this screen's fields.
        getAnalyticsTracker().logScreenView("Select account page", this);

        // The adapter inflates its rows itself and styles each one; the list is kept by reference.
        RecyclerView accountList = findViewById(R.id.account_list);
        accountList.setLayoutManager(new LinearLayoutManager(this));
        accountList.setAdapter(new AccountListAdapter(accounts, fontApplier));
        accountList.addOnItemTouchListener(new RecyclerTouchListener(this, accountList,
                new RecyclerTouchListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tapped row's position indexes the same list that feeds the adapter,
                        // so it picks the account shown in that row.
                        logIn(accounts.get(position).AccountNumber);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));

        fontApplier.applyFont(findViewById(android.R.id.content), "");
    }

    /**
     * The same logon that LoginActivity sent, now with the chosen account's number.
     */
    private Logon buildLogon(String accountNumber) {
        Logon logon = new Logon();
        logon.Username = name;
        logon.Password = password;
        logon.WebStore = webStore;
        logon.Language = language;
        logon.AccountId = accountNumber;
        return logon;
    }

    /**
     * Back is blocked while the request runs; every outcome below allows it again.
     */
    private void logIn(String accountNumber) {
        canNavigateBack = false;
        loadingIndicator.show(this, getResources().getString(R.string.processing_login), false);
        apiService.logon(buildLogon(accountNumber), this);
    }

    private void showLoginError() {
        alertHelper.showError(
                findViewById(android.R.id.content),
                getResources().getString(R.string.login_error_title),
                getResources().getString(R.string.login_error_message));
    }

    private void openForgottenPassword() {
        Intent intent = new Intent(this, ForgottenPasswordActivity.class);
        // The market code is also the key of the country config that screen looks up.
        intent.putExtra("CountryCode", webStore);
        startActivity(intent);
    }

    /**
     * The same way into the main app as LoginActivity: the task is cleared, so back from the main
     * screen does not return to the login screens.
     */
    @Override
    public void onSuccess(LogonResult result) {
        loadingIndicator.onDismiss();
        canNavigateBack = true;
        Intent intent = new Intent(this, MainAppActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK; both are needed for the main screen
        // to become the only activity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The transition has to be set right after startActivity to apply to it; finish then
        // removes this screen.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    /**
     * A locked account offers the password reset (button index 1), as on the login screen.
     */
    @Override
    public void onError(String message, LogonResult result) {
        // Every outcome closes the overlay and allows back before deciding which error to show.
        loadingIndicator.onDismiss();
        canNavigateBack = true;
        // result can be null, so it is checked before IsAccountLocked is read; an unlocked account
        // or a missing result falls back to the plain login error.
        if (result != null && result.IsAccountLocked) {
            alertHelper.showErrorWithOption(
                    findViewById(android.R.id.content),
                    getResources().getString(R.string.login_error_title),
                    getResources().getString(R.string.login_error_account_locked),
                    getResources().getString(R.string.login_error_account_locked_reset_password_option_text),
                    new ActionCallback() {
                        @Override
                        public void onAction(DialogAction action) {
                            // Any other button index does nothing here.
                            if (action.getButtonIndex() == 1) {
                                openForgottenPassword();
                            }
                        }
                    });
        } else {
            showLoginError();
        }
    }

    @Override
    public void onFailure(String message) {
        // The gateway's message is dropped; the fixed connection error text is shown instead.
        loadingIndicator.onDismiss();
        canNavigateBack = true;
        alertHelper.showError(
                findViewById(android.R.id.content),
                getResources().getString(R.string.internet_connection_error),
                getResources().getString(R.string.internet_connection_error_message));
    }

    @Override
    public void onUnavailable(String message) {
        loadingIndicator.onDismiss();
        canNavigateBack = true;
        // Unavailable and HTTP errors both show the same generic login error and ignore any
        // message.
        showLoginError();
    }

    @Override
    public void onHttpError() {
        loadingIndicator.onDismiss();
        canNavigateBack = true;
        showLoginError();
    }

    @Override
    public void onProgress(long current, long total) {
        // Forwarded even though the overlay was opened without a percentage.
        loadingIndicator.onProgress(current, total);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while a logon is pending. Otherwise it first closes the alert, then
        // any dialog BaseActivity handles, and only then leaves the screen.
        if (canNavigateBack) {
            if (alertHelper.isShowing()) {
                alertHelper.dismiss();
            } else if (!super.dismissDialogs()) {
                super.onBackPressed();
            }
        }
    }
}
