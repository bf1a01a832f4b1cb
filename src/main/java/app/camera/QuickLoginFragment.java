/*
 * Runs a login form for a user passed in through newInstance. The user must accept each legal
 * document their market switches on before the login button becomes usable; the typed email and
 * password then go to logonService, with this fragment as the callback. A reply either closes the
 * screen, swaps the form for a list of accounts to pick from, or shows an error dialog. Picking an
 * account sends the same login again with that account number. The loading dialog is shown before
 * each request and dismissed in onSuccess, onUnavailable, onFailure and onError.
 */
package app.camera;

import app.gateway.Analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.Logon;
import com.fentaria.norgrenexpress.api.models.LogonResult;
import com.fentaria.norgrenexpress.api.models.User;
import com.fentaria.norgrenexpress.models.CountryConfig;
import com.fentaria.norgrenexpress.models.LanguageConfig;
import com.fentaria.norgrenexpress.models.repositories.IUserStateRepository;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;
import com.fentaria.norgrenexpress.ui.activities.ForgottenPasswordActivity;

import app.adapters.AccountListAdapter;
import app.ui.BaseScreenFragment;
import app.ui.RecyclerTouchListener;
import service.ApiService;
import localization.LocaleHelper;
import messages.DialogAction;
import contracts.ActionCallback;
import contracts.AlertHelper;
import app.interfaces.LoadingDialog;
import app.interfaces.FontApplier;
import config.ConfigRepository;
import callback.ApiCallback;

import java.text.MessageFormat;
import java.util.ArrayList;

public class QuickLoginFragment extends BaseScreenFragment implements ApiCallback<LogonResult> {

    private AccountListAdapter accountAdapter;
    private RecyclerView accountList;

    /**
     * The user whose country selects the config, the market settings and the web store for the
     * login. It is read in onCreateView, in the forgotten-password intent and in buildLogon.
     */
    private User user;

    FontApplier fontApplier;

    AlertHelper messageDialog;

    ApiService logonService;

    LoadingDialog loadingDialog;

    IUserStateRepository userStateRepository;

    /**
     * Keeps user only in a field, not in the arguments bundle, so a fragment the system recreates
     * through the empty constructor has no user.
     */
    public static QuickLoginFragment newInstance(User user) {
        QuickLoginFragment fragment = new QuickLoginFragment();
        fragment.user = user;
        return fragment;
    }

    @Override
    public String getLayoutName() {
        return "quickLogin";
    }

    /**
     * Hides the keyboard before leaving and passes the user's country as the CountryCode extra for
     * the forgotten-password screen.
     */
    private void openForgottenPassword() {
        hideKeyboard();

        Intent intent = new Intent(getActivity(), ForgottenPasswordActivity.class);
        intent.putExtra("CountryCode", user.getCountry());

        startActivity(intent);
    }

    /**
     * Each of the three text views gets a prefix plus a link when its setting is Enabled for the
     * user's market, and empty text otherwise, so a disabled document leaves no stray wording. The
     * market code comes from the country config, not straight from the user's country.
     */
    private void setupLegalTexts(View v) {

        CountryConfig config = getConfigRepository().getCountryConfig(user.getCountry());
        ConfigRepository configRepository = getConfigRepository();

        TextView termsOfUseText = v.findViewById(R.id.terms_of_use_legal_text);
        TextView privacyPolicyText = v.findViewById(R.id.privacy_policy_legal_text);
        TextView cookiePolicyText = v.findViewById(R.id.cookie_policy_legal_text);


        String prefix = getString(R.string.legal_prefix);
        String termsOfUse = getString(R.string.terms_of_use);
        String privacyPolicy = getString(R.string.privacy_policy);
        String cookiePolicyString = getString(R.string.cookie_policy);

        // settings 10, 11 and 12 switch the terms of use, privacy policy and cookie policy links
        if (configRepository.getSetting(10, config.marketCode).equalsIgnoreCase("Enabled")) {
            setLegalLink(prefix, termsOfUse, config.termsUrl, termsOfUseText);
        }
        else {
            termsOfUseText.setText("");
        }
        if (configRepository.getSetting(11, config.marketCode).equalsIgnoreCase("Enabled")) {
            setLegalLink(prefix, privacyPolicy, config.privacyUrl, privacyPolicyText);
        }
        else {
            privacyPolicyText.setText("");
        }
        if (configRepository.getSetting(12, config.marketCode).equalsIgnoreCase("Enabled")) {
            setLegalLink(prefix, cookiePolicyString, config.cookieUrl, cookiePolicyText);
        }
        else {
            cookiePolicyText.setText("");
        }
    }

    /**
     * Nests two MessageFormat calls. The inner one builds the anchor, where each doubled quote
     * gives one literal quote; the outer one puts the prefix and a space before it. With prefix P
     * and link text L, the view reads P followed by a space and a link L that points at url.
     */
    private void setLegalLink(String prefix, String linkText, String url, TextView textView) {

        String html = "<span style='text-align: left;'>{0} {1}</span>";

        html = MessageFormat.format(html,
                prefix,
                MessageFormat.format("<span style='text-align: left;'><a href=''{0}''>{1}</a></span>", url, linkText));

        // API 24 and later take the flags overload, since older releases have only the
        // one-argument form. LinkMovementMethod makes the link respond to taps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(html));
        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows each confirm checkbox row only when its document is Enabled for the market. The same
     * settings drive both the rows and, through setupLegalTexts at the end, their link texts, and
     * confirmClick also skips a hidden row's checkbox.
     */
    private void setupConfirmCheckboxes(View v) {

        View confirmTermsCtr = v.findViewById(R.id.confirm_terms_of_use);
        View confirmPrivacyPolicyCtr = v.findViewById(R.id.confirm_privacy_policy);
        View confirmCookiePolicyCtr = v.findViewById(R.id.confirm_cookie_policy);

        String marketCode = getConfigRepository().getCountryConfig(user.getCountry()).marketCode;
        ConfigRepository configRepository = getConfigRepository();

        if (configRepository.getSetting(10, marketCode).equalsIgnoreCase("Enabled")) {
            confirmTermsCtr.setVisibility(View.VISIBLE);
        }
        else {
            confirmTermsCtr.setVisibility(View.GONE);
        }
        if (configRepository.getSetting(11, marketCode).equalsIgnoreCase("Enabled")) {
            confirmPrivacyPolicyCtr.setVisibility(View.VISIBLE);
        }
        else {
            confirmPrivacyPolicyCtr.setVisibility(View.GONE);
        }
        if (configRepository.getSetting(12, marketCode).equalsIgnoreCase("Enabled")) {
            confirmCookiePolicyCtr.setVisibility(View.VISIBLE);
        }
        else {
            confirmCookiePolicyCtr.setVisibility(View.GONE);
        }

        setupLegalTexts(v);
    }

    /**
     * Recomputes the login button state after any checkbox tap. Starting from true, each enabled
     * document requires its checkbox to be checked, and once one is unchecked the later checks are
     * skipped. For example, with 10 and 12 enabled and 11 not, terms checked and cookies
     * unchecked, enabled ends false, so the button is disabled and drawn at 0.25 alpha. It reads
     * the views through getView rather than its argument, and it runs only from the three checkbox
     * listeners.
     */
    private void confirmClick(View v) {

        String marketCode = getConfigRepository().getCountryConfig(user.getCountry()).marketCode;
        ConfigRepository configRepository = getConfigRepository();

        View quickLoginCtr = getView().findViewById(R.id.QuickLoginButton);

        CheckBox confirmTerms = getView().findViewById(R.id.confirm_terms_of_use_checkbox);
        CheckBox confirmPrivacyPolicy = getView().findViewById(R.id.confirm_privacy_policy_checkbox);
        CheckBox confirmCookiePolicy = getView().findViewById(R.id.confirm_cookie_policy_checkbox);

        Boolean enabled = true;

        if (configRepository.getSetting(10, marketCode).equalsIgnoreCase("Enabled")) {
            enabled = confirmTerms.isChecked();
        }
        if (enabled && configRepository.getSetting(11, marketCode).equalsIgnoreCase("Enabled")) {
            enabled = confirmPrivacyPolicy.isChecked();
        }
        if (enabled && configRepository.getSetting(12, marketCode).equalsIgnoreCase("Enabled")) {
            enabled = confirmCookiePolicy.isChecked();
        }

        float opacity = 0.25f;
        if (enabled) {
            quickLoginCtr.setEnabled(true);
            opacity = 1f;
        }
        else {
            quickLoginCtr.setEnabled(false);
        }


        quickLoginCtr.setAlpha(opacity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Analytics.logScreenView("Quick login page", getActivity());

        View v = inflater.inflate(R.layout.fragment_quick_login, container, false);

        setupConfirmCheckboxes(v);

        Button quickLoginButton = v.findViewById(R.id.QuickLoginButton);
        quickLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first attempt sends an empty account number; a specific one is sent only
                // after the server asks the user to choose.
                logIn("");
            }
        });

        // All three checkbox listeners call confirmClick, which ignores the clicked view and
        // rereads all three boxes.
        View confirmTerms = v.findViewById(R.id.confirm_terms_of_use_checkbox);
        confirmTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmClick(view);
            }
        });

        View confirmPrivacyPolicy = v.findViewById(R.id.confirm_privacy_policy_checkbox);
        confirmPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmClick(view);
            }
        });

        View confirmCookiePolicy = v.findViewById(R.id.confirm_cookie_policy_checkbox);
        confirmCookiePolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmClick(view);
            }
        });

        fontApplier.applyFont(v, "");

        return v;
    }

    /**
     * Both fields are read through getView, so these work only while the view exists. The values
     * are trimmed, so surrounding spaces never reach the Logon.
     */
    private String getPassword() {
        EditText password = getView().findViewById(R.id.password);
        return password.getText().toString().trim();
    }

    private String getEmailAddress() {
        EditText emailAddress = getView().findViewById(R.id.emailAddress);
        return emailAddress.getText().toString().trim();
    }

    /**
     * Hides the keyboard, shows the processing dialog, then hands the built Logon to logonService
     * with this fragment as the ApiCallback that receives the reply.
     */
    private void logIn(String accountNumber) {

        hideKeyboard();
        loadingDialog.show(getActivity(), getResources().getString(R.string.processing_login), false);

        final Logon logon = buildLogon(accountNumber);

        logonService.logon(logon, this);
    }

    /**
     * The language comes from the country config matched against the device's preferred locales,
     * and WebStore is the user's country code itself. The email and password are reread from the
     * form each time, so a later account pick reuses whatever the hidden fields still hold.
     */
    private Logon buildLogon(String accountNumber) {
        CountryConfig country = getConfigRepository().getCountryConfig(user.getCountry());
        LanguageConfig language = country.findLanguageConfig(LocaleHelper.getPreferredLocales());


        Logon logon = new Logon();
        logon.Username = getEmailAddress();
        logon.Password = getPassword();
        logon.WebStore = user.getCountry();
        logon.Language = language.marketLanguageCode;

        logon.AccountId = accountNumber;

        return logon;
    }

    /**
     * Only passes progress on to the loading dialog; it does not dismiss it.
     */
    @Override
    public void onProgress(long itemsLoaded, long itemsTotal) {
        loadingDialog.onProgress(itemsLoaded, itemsTotal);
    }

    /**
     * Dismisses the loading dialog first. When the server asks for an account choice, the login
     * form is hidden and the returned accounts are listed. Otherwise the login is done, and the
     * top back-stack entry of the activity's fragment manager is popped.
     */
    @Override
    public void onSuccess(final LogonResult result) {

        loadingDialog.onDismiss();

        if (result.ChooseAccount) {
            // Account choice
            accountAdapter = new AccountListAdapter(result.Accounts, fontApplier);
            getView().findViewById(R.id.loginContainer).setVisibility(View.GONE);
            getView().findViewById(R.id.selectAccountContainer).setVisibility(View.VISIBLE);

            accountList = getView().findViewById(R.id.account_list);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            accountList.setLayoutManager(layoutManager);
            accountList.setAdapter(accountAdapter);

            // A tap on row n logs in again with the account number of the nth returned account. It
            // uses the same Accounts list the adapter was built from, so positions line up.
            accountList.addOnItemTouchListener(
                    new RecyclerTouchListener(
                            getActivity(),
                            accountList,
                            new RecyclerTouchListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    logIn(result.Accounts.get(position).AccountNumber);
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            }
                    )
            );


            accountList.addOnScrollListener(new RecyclerView.OnScrollListener() {

                private boolean loading = false;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (hasScrolledDown(dy)) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                        if (canLoadMore() && isLoadEnabled(totalItemCount) && isEndReached(firstVisibleItem, visibleItemCount, totalItemCount)) {
                            loading = true;
                            onLoadMore();
                            loading = false;
                        }
                    }
                }

                private boolean canLoadMore() {
                    return !loading;
                }

                private boolean hasScrolledDown(int dy) {
                    return dy > 0;
                }

                private boolean isLoadEnabled(int totalItemCount) {
                    return false;
                }

                private boolean isEndReached(final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                    return (firstVisibleItem + visibleItemCount) >= totalItemCount;
                }

                private void onLoadMore() {

                }
            });

        } else {
            getActivity().getFragmentManager().popBackStack();
        }
    }

    /**
     * Treats an unavailable reply as a failed login, not a network problem, and shows the general
     * login error.
     */
    @Override
    public void onUnavailable(String errorMessage) {
        // show login error
        loadingDialog.onDismiss();
        messageDialog.showError(
                getActivity().findViewById(android.R.id.content),
                getResources().getString(R.string.login_error_title),
                getResources().getString(R.string.login_error_message)
        );
    }

    /**
     * Treated as a connection problem, so it shows the internet error texts.
     */
    @Override
    public void onFailure(String errorMessage) {
        // show network error
        loadingDialog.onDismiss();
        messageDialog.showError(
                getActivity().findViewById(android.R.id.content),
                getResources().getString(R.string.internet_connection_error),
                getResources().getString(R.string.internet_connection_error_message)
        );
    }

    /**
     * A locked account gets a dialog with a reset-password option, and pressing the button with
     * index 1 opens the forgotten-password screen. Any other error shows the general login error.
     */
    @Override
    public void onError(final String errorMessage, LogonResult logonResult) {
        loadingDialog.onDismiss();

        if (logonResult.IsAccountLocked) {
            messageDialog.showErrorWithOption(
                    getActivity().findViewById(android.R.id.content),
                    getResources().getString(R.string.login_error_title),
                    getResources().getString(R.string.login_error_account_locked),
                    getResources().getString(R.string.login_error_account_locked_reset_password_option_text),
                    new ActionCallback() {
                        @Override
                        public void onAction(DialogAction action) {
                            if (action.getButtonIndex() == 1) {
                                openForgottenPassword();
                            }
                        }
                    }
            );
        } else {
            messageDialog.showError(
                    getActivity().findViewById(android.R.id.content),
                    getResources().getString(R.string.login_error_title),
                    getResources().getString(R.string.login_error_message)
            );
        }
    }

    /**
     * Both attach overloads inject through the host's app component and need the host to be a
     * BaseActivity; onCreate injects again through the application component.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((BaseActivity) activity).getAppInstance().component.inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity) context).getAppInstance().component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((FindITApplication)getActivity().getApplication()).getComponent().inject(this);
    }

    @Override
    public void onHttpError() {

    }
}
