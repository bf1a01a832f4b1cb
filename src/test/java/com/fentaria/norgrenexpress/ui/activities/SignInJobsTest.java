/*
 * End-to-end sign-in tests under Robolectric. Before each test the server from BaseUrlServer is
 * started, and after it is stopped. The tests drive real activities through the Screens helpers
 * and check which activity was started and what the UserState repository holds. The job tests each
 * follow one flow to the main app; the rule tests cover consent gating, error dialogs and form
 * checks. The private steps at the end fill and submit forms and tick the consent boxes that are
 * shown, without which the submit buttons stay disabled; teardown also clears the chosen locale
 * and unpauses the choreographer so neither carries into the next test.
 */
package com.fentaria.norgrenexpress.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.models.UserState;
import com.fentaria.norgrenexpress.models.repositories.IUserStateRepository;
import com.fentaria.norgrenexpress.models.repositories.UserStateRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import launch.BaseUrlServer;
import server.StandInServer;

/**
 * The sign-in jobs, each from the launcher through the real activities against the
 * stand-in server on the app's base URL, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /**
     * Both flags together make the new screen replace the whole task; tests mask getFlags() with
     * this value so that other flags do not matter.
     */
    private static final int CLEAR_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    /**
     * Started fresh for each test; some tests stop it partway through to reach the offline paths.
     */
    private StandInServer server;
    /**
     * Read and written directly, to seed a saved session before launch and to check what sign-in
     * stored.
     */
    private final IUserStateRepository store = new UserStateRepository();

    @Before
    public void startServer() throws Exception {
        // Started before any activity, so the app's first request to its base URL already reaches
        // it.
        server = BaseUrlServer.start();
    }

    @After
    public void stopServer() throws Exception {
        BaseUrlServer.stop(server);
        // Runs even after a failed test, so the locale chosen in chooseCountry cannot change the
        // language of the next test.
        Screens.forgetChosenLocale();
        // Undoes the pause set in quickLoginFromProductPage, also when that test fails before its
        // end.
        ShadowChoreographer.setPaused(false);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void chooseCountry() {
        PreLoginActivity splash = Screens.launch().get();
        Screens.click(splash.getWindow().getDecorView(), R.id.splashScreenCountrySelectorButton);
        // The selector is started for a result, and the request code is checked so that the reply
        // delivered below matches what the splash asked for.
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        // Built from the requested intent, as Android would start it.
        CountrySelectorActivity selector = Robolectric.buildActivity(CountrySelectorActivity.class, request.intent).setup().get();

        // Enabled markets only, by name.
        RecyclerView list = selector.findViewById(R.id.country_selector_list_view);
        // Lets the adapter fill before the rows are counted.
        Screens.idle();
        assertEquals(2, list.getAdapter().getItemCount());
        // Germany heads the list although the configured order is uk, de, so the rows are sorted
        // by name.
        assertEquals("Germany", Screens.text(list.getChildAt(0), R.id.country_name));
        // Tapping a row finishes the selector with that market as its result.
        Screens.tapRow(list, 0);

        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // Robolectric does not hand results back by itself, so the selector's result intent is
        // delivered to the splash under the original request.
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        Screens.idle();

        View screen = splash.getWindow().getDecorView();
        assertEquals("Germany", Screens.text(screen, R.id.splashScreenCountrySelectorButton));
        // Once de is chosen the guest button hides, so guest login depends on the market's
        // settings.
        assertFalse(Screens.shown(screen, R.id.splashScreenGuestLoginButton));
        // The market's language that matches the app's (English), in Germany.
        assertEquals("en-DE", localization.LocaleHelper.getPreferredLocales().get(0).toLanguageTag());
    }

    @Test
    public void logIn() {
        ActivityController<PreLoginActivity> splash = Screens.launch();
        Screens.click(splash.get().getWindow().getDecorView(), R.id.splashScreenLoginButton);
        LoginActivity login = Screens.next(splash.get(), LoginActivity.class);
        View screen = login.getWindow().getDecorView();

        tickConsents(screen);
        // The spaces around the address show it is trimmed before it is sent and saved.
        Screens.type(screen, R.id.emailAddress, " single@example.com ");
        Screens.type(screen, R.id.password, "Passw0rd!");
        Screens.click(screen, R.id.loginButton);
        // Waits because the login reply comes from the server on another thread.
        Screens.awaitStart(login);

        assertEquals(CLEAR_TASK, Screens.started(login, MainAppActivity.class).getFlags() & CLEAR_TASK);
        UserState user = store.get();
        assertEquals("single@example.com", user.readEmail());
        // uk is saved although no market was chosen, so it is the market the splash passes by
        // default.
        assertEquals("uk", user.readCountry());
        // Any value other than NA counts as a token received from the server.
        assertNotEquals("NA", user.readAuthenticationToken());

        // The next start finds the saved session, the server accepts its token: main app.
        PreLoginActivity restart = Screens.launch().get();
        // The session check on start also goes to the server, hence the wait.
        Screens.awaitStart(restart);
        Screens.started(restart, MainAppActivity.class);
    }

    @Test
    public void chooseAccount() {
        // Opens the login screen directly with the uk extra, skipping the splash.
        LoginActivity login = loginScreen("uk");
        // This address has two accounts, so login leads to the account list instead of the main
        // app.
        logOn(login, "multi@example.com", "Passw0rd!");
        Screens.awaitStart(login);
        SelectAccountActivity select = Screens.next(login, SelectAccountActivity.class);

        RecyclerView list = select.findViewById(R.id.account_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // getChildAt(1) is the second laid-out row, which matches position 1 while the list is
        // scrolled to the top.
        assertEquals("UK2002", Screens.text(list.getChildAt(1), R.id.account_number));
        Screens.tapRow(list, 1);
        Screens.awaitStart(select);

        Screens.started(select, MainAppActivity.class);
        assertEquals("UK2002", store.get().readAccount());
        assertNotEquals("NA", store.get().readAuthenticationToken());
    }

    @Test
    public void register() {
        ActivityController<PreLoginActivity> splash = Screens.launch();
        Screens.click(splash.get().getWindow().getDecorView(), R.id.splashScreenRegisterButton);
        RegisterActivity register = Screens.next(splash.get(), RegisterActivity.class);

        fillRegister(register, "new.user@example.com", "new.user@example.com", "Secret123");
        // The success dialog's title and body, joined by awaitDialog's separator.
        assertEquals("Registration complete / Your account has been created.", Screens.awaitDialog(register));
        // Registration also signs in: the email is saved at once.
        assertEquals("new.user@example.com", store.get().readEmail());

        Screens.click(register.getWindow().getDecorView(), R.id.dismissButton);
        // Dismissing the success dialog finishes the register screen.
        assertTrue(register.isFinishing());
        // Back on the splash, the new session is checked and the main app opens.
        splash.pause().resume();
        // The pause and resume above make the splash check the saved session again; the wait
        // covers its server round trip.
        Screens.awaitStart(splash.get());
        Screens.started(splash.get(), MainAppActivity.class);
    }

    @Test
    public void guestLogin() {
        ActivityController<PreLoginActivity> splash = Screens.launch();
        Screens.click(splash.get().getWindow().getDecorView(), R.id.splashScreenGuestLoginButton);
        GuestLoginActivity guest = Screens.next(splash.get(), GuestLoginActivity.class);
        View screen = guest.getWindow().getDecorView();

        tickConsents(screen);
        // No wait follows: the main app is already started when the click and its idle return,
        // with no server reply needed.
        Screens.click(screen, R.id.guestLoginPageLoginButton);

        assertEquals(CLEAR_TASK, Screens.started(guest, MainAppActivity.class).getFlags() & CLEAR_TASK);
        UserState user = store.get();
        // [GUESTACCOUNT] is the account value that other tests seed to launch straight into the
        // main app as a guest.
        assertEquals("[GUESTACCOUNT]", user.readAccount());
        assertEquals("uk", user.readCountry());
        assertFalse(user.readCanSeeOrderHistory());
    }

    @Test
    public void forgottenPassword() {
        LoginActivity login = loginScreen("uk");
        Screens.click(login.getWindow().getDecorView(), R.id.forgottenPasswordButton);
        ForgottenPasswordActivity reminder = Screens.next(login, ForgottenPasswordActivity.class);

        // sendReminder returns the dialog text, so the success title and body are compared in one
        // go.
        assertEquals("Password reminder sent / Check your email for the password reminder.",
                sendReminder(reminder, "single@example.com"));
    }

    @Test
    public void quickLoginFromProductPage() {
        // The product page's spinner turns while it shows: frames run only as idle() moves the clock.
        ShadowChoreographer.setPaused(true);
        // A saved guest session makes the splash open the main app at once.
        store.saveUserState(state("", "", "[GUESTACCOUNT]"));
        MainAppActivity main = Screens.next(Screens.launch().get(), MainAppActivity.class);
        View screen = main.getWindow().getDecorView();
        // The search tab's views appear only after the tab switch, hence the wait for the text
        // field.
        Screens.click(screen, R.id.tabNavBarPartNumberSearch);
        Screens.await(() -> main.findViewById(R.id.manual_search_text) != null);
        Screens.type(screen, R.id.manual_search_text, "VX100-08");
        Screens.click(screen, R.id.manual_search_button);
        // The grid can exist before results fill it, so the wait also needs a count above zero.
        Screens.await(() -> main.findViewById(R.id.search_results) != null
                && ((GridView) main.findViewById(R.id.search_results)).getCount() > 0);
        ((GridView) main.findViewById(R.id.search_results)).performItemClick(null, 0, 0);
        // A guest of uk (switch 1 on) gets the login button in the product header.
        Screens.await(() -> main.findViewById(R.id.product_detail_login_button) != null
                && main.findViewById(R.id.product_detail_login_button).isShown());
        // The login form opens inside the main activity, not as a new screen, so later steps look
        // up its views in the same window.
        Screens.click(screen, R.id.product_detail_login_button);
        Screens.await(() -> main.findViewById(R.id.QuickLoginButton) != null);

        // The quick-login boxes sit in the same decor view, so the main screen's root finds them.
        tickConsents(screen);
        Screens.type(screen, R.id.emailAddress, "multi@example.com");
        Screens.type(screen, R.id.password, "Passw0rd!");
        Screens.click(screen, R.id.QuickLoginButton);
        // This address has two accounts, so the form swaps to the account list in place instead of
        // finishing.
        Screens.await(() -> Screens.shown(screen, R.id.selectAccountContainer));
        assertFalse(Screens.shown(screen, R.id.loginContainer));

        // Row 0 is UK2001, the account checked below.
        Screens.tapRow(main.findViewById(R.id.account_list), 0);
        // Once an account is picked, the quick-login views leave the view tree.
        Screens.await(() -> main.findViewById(R.id.QuickLoginButton) == null);
        assertEquals("UK2001", store.get().readAccount());
        assertEquals("multi@example.com", store.get().readEmail());
        assertTrue(main.findViewById(R.id.product_detail_login_button) != null);
    }

    @Test
    public void savedSessionOnStart() {
        // Expired token: the user store is cleared and the splash stays.
        store.saveUserState(state("expired-token-0001", "single@example.com", "UK1001"));
        PreLoginActivity splash = Screens.launch().get();
        // A cleared store, not a started screen, shows the server refused the token.
        Screens.await(() -> store.get() == null);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A guest goes straight in.
        store.saveUserState(state("", "", "[GUESTACCOUNT]"));
        // No wait: a guest session needs no server check before the main app opens.
        Screens.started(Screens.launch().get(), MainAppActivity.class);

        // Offline: the saved session is kept and the main app opens.
        server.stop();
        // With the server stopped, the session check cannot reach it and the saved token is kept
        // unchanged.
        store.saveUserState(state("some-token", "single@example.com", "UK1001"));
        PreLoginActivity offline = Screens.launch().get();
        Screens.awaitStart(offline);
        Screens.started(offline, MainAppActivity.class);
        assertEquals("some-token", store.get().readAuthenticationToken());
    }

    @Test
    public void logoutClearsUserAndReturnsToSplash() {
        store.saveUserState(state("", "", "[GUESTACCOUNT]"));
        MainAppActivity main = Screens.next(Screens.launch().get(), MainAppActivity.class);
        // Settings tab first, so the logout entry is in the view tree.
        Screens.click(main.getWindow().getDecorView(), R.id.tabNavBarSettings);
        Screens.click(main.getWindow().getDecorView(), R.id.settings_logout);

        // Logout replaces the whole task with the splash, finishes the main screen and removes the
        // saved user.
        assertEquals(CLEAR_TASK, Screens.started(main, PreLoginActivity.class).getFlags() & CLEAR_TASK);
        assertTrue(main.isFinishing());
        assertNull(store.get());
    }

    // ------------------------------------------------------------------ rules

    /** Consent rows follow switches 10-12 (de: no cookie row); login waits for every shown box. */
    @Test
    public void consentsGateLogin() {
        // de is the market with two consent rows and the how-to-register link.
        LoginActivity login = loginScreen("de");
        View screen = login.getWindow().getDecorView();
        View button = login.findViewById(R.id.loginButton);

        assertTrue(Screens.shown(screen, R.id.confirm_terms_of_use));
        assertTrue(Screens.shown(screen, R.id.confirm_privacy_policy));
        assertFalse(Screens.shown(screen, R.id.confirm_cookie_policy));
        // The hidden cookie row also gets no legal text.
        assertEquals("", Screens.text(screen, R.id.cookie_policy_legal_text));
        // Switch 3 "Instructions": the how-to-register link instead of a register button.
        assertTrue(Screens.shown(screen, R.id.howToRegisterButton));
        assertFalse(Screens.shown(screen, R.id.registerButton));

        // Stays disabled and at 0.25 alpha until every shown box is ticked; one of two is not
        // enough.
        assertFalse(button.isEnabled());
        Screens.click(screen, R.id.confirm_terms_of_use_checkbox);
        assertFalse(button.isEnabled());
        assertEquals(0.25f, button.getAlpha(), 0.001);
        Screens.click(screen, R.id.confirm_privacy_policy_checkbox);
        assertTrue(button.isEnabled());
        assertEquals(1f, button.getAlpha(), 0.001);

        // The same gate on the guest screen.
        GuestLoginActivity guest = Robolectric.buildActivity(GuestLoginActivity.class,
                new Intent().putExtra("CountryCode", "de")).setup().get();
        // Built directly with a de extra, the way the splash's intent carries the market.
        View guestButton = guest.findViewById(R.id.guestLoginPageLoginButton);
        assertFalse(guestButton.isEnabled());
        // Only the privacy box is ticked, so the unticked terms box keeps the guest button
        // disabled.
        Screens.click(guest.getWindow().getDecorView(), R.id.confirm_privacy_policy_checkbox);
        assertFalse(guestButton.isEnabled());
    }

    /** Wrong password, locked account (with its reset option), no connection. */
    @Test
    public void loginErrors() {
        LoginActivity login = loginScreen("de");
        // A wrong password leaves the store empty.
        logOn(login, "kunde@example.de", "wrong");
        assertEquals("Login failed / The email address or password is not correct.", Screens.awaitDialog(login));
        assertNull(store.get());

        login = loginScreen("uk");
        logOn(login, "locked@example.com", "Passw0rd!");
        assertEquals("Login failed / Your account is locked.", Screens.awaitDialog(login));
        // A locked account gets a second dialog button; clicking it opens the reminder screen for
        // the same market.
        assertEquals("Reset password", Screens.text(login.getWindow().getDecorView(), R.id.dismissOptionButton));
        Screens.click(login.getWindow().getDecorView(), R.id.dismissOptionButton);
        assertEquals("uk", Screens.started(login, ForgottenPasswordActivity.class).getStringExtra("CountryCode"));

        // With the server stopped the request cannot connect, which the login screen reports as no
        // connection.
        server.stop();
        login = loginScreen("uk");
        logOn(login, "single@example.com", "Passw0rd!");
        assertEquals("No connection / Please check your internet connection and try again.", Screens.awaitDialog(login));
    }

    /** Registration: the form is checked before sending; the server's own refusal is shown. */
    @Test
    public void registerChecks() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("CountryCode", "uk")).setup().get();
        fillRegister(register, "a@example.com", "b@example.com", "Secret123");
        // Mismatched emails give the fill-in-every-field message; only its start is compared
        // because the message can go on after it.
        assertTrue(Screens.awaitDialog(register).startsWith("Registration failed / Please fill in every field."));
        // Dismissing removes the dialog, so the next awaitDialog waits for the new one instead of
        // reading the old.
        Screens.click(register.getWindow().getDecorView(), R.id.dismissButton);

        fillRegister(register, "a@example.com", "a@example.com", "short");
        // A five-letter password fails the password rule before anything is sent.
        assertTrue(Screens.awaitDialog(register).startsWith("Registration failed / The password must have"));
        Screens.click(register.getWindow().getDecorView(), R.id.dismissButton);

        fillRegister(register, "single@example.com", "single@example.com", "Secret123");
        // The form passes here, so this refusal comes from the server: the address already has an
        // account.
        assertEquals("Registration failed / An account already exists for this email address.", Screens.awaitDialog(register));
        assertNull(store.get());
    }

    /** Forgotten password: nothing is sent without an email; an unknown one gets the error dialog. */
    @Test
    public void forgottenPasswordChecks() {
        ForgottenPasswordActivity reminder = Robolectric.buildActivity(ForgottenPasswordActivity.class,
                new Intent().putExtra("CountryCode", "uk")).setup().get();
        String error = "Password reminder failed / The password reminder could not be sent.";
        // A blank address gets the same error as an unknown one.
        assertEquals(error, sendReminder(reminder, " "));
        // Dismissed so the second awaitDialog sees the new dialog.
        Screens.click(reminder.getWindow().getDecorView(), R.id.dismissButton);
        assertEquals(error, sendReminder(reminder, "nobody@example.com"));
    }

    // ------------------------------------------------------------------ steps

    private static UserState state(String token, String email, String account) {
        // A saved session for seeding the store: country is always uk and order history off, so
        // only token, email and account vary.
        UserState state = new UserState();
        state.writeAuthenticationToken(token);
        state.writeEmail(email);
        state.writeAccount(account);
        state.writeCountry("uk");
        state.writeCanSeeOrderHistory(false);
        return state;
    }

    /** The login screen as the splash opens it for a country. */
    private static LoginActivity loginScreen(String country) {
        return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("CountryCode", country)).setup().get();
    }

    /**
     * Does not wait, so callers follow it with awaitStart or awaitDialog.
     */
    private static void logOn(LoginActivity login, String email, String password) {
        View screen = login.getWindow().getDecorView();
        tickConsents(screen);
        Screens.type(screen, R.id.emailAddress, email);
        Screens.type(screen, R.id.password, password);
        Screens.click(screen, R.id.loginButton);
    }

    /** Ticks every consent box that is shown. */
    private static void tickConsents(View screen) {
        // All three boxes are tried; one that is not shown, such as the cookie box in de, is left
        // alone.
        for (int id : new int[]{R.id.confirm_terms_of_use_checkbox, R.id.confirm_privacy_policy_checkbox,
                R.id.confirm_cookie_policy_checkbox}) {
            // isShown also checks the parents, so a box inside a hidden row is skipped.
            if (screen.findViewById(id).isShown()) {
                Screens.click(screen, id);
            }
        }
    }

    /**
     * Name and company are fixed; the same password goes into both password fields, so only the
     * two emails can differ.
     */
    private static void fillRegister(RegisterActivity register, String email, String confirmEmail, String password) {
        View screen = register.getWindow().getDecorView();
        Screens.type(screen, R.id.first_name, "Nina");
        Screens.type(screen, R.id.last_name, "New");
        Screens.type(screen, R.id.company_name, "New Valves Ltd");
        Screens.type(screen, R.id.emailAddress, email);
        Screens.type(screen, R.id.confirm_email_address, confirmEmail);
        Screens.type(screen, R.id.password, password);
        Screens.type(screen, R.id.confirm_password, password);
        Screens.click(screen, R.id.register_submit_button);
    }

    private static String sendReminder(ForgottenPasswordActivity reminder, String email) {
        View screen = reminder.getWindow().getDecorView();
        Screens.type(screen, R.id.emailAddress, email);
        // The send button has no id, so it is found by walking the view tree.
        View send = findButton(screen);
        assertTrue(send.performClick());
        return Screens.awaitDialog(reminder);
    }

    /** The screen's only button (the layout gives it no id). */
    private static View findButton(View view) {
        // Depth-first with children in order, so the first Button in the tree wins; null when the
        // tree has none.
        if (view instanceof android.widget.Button) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
