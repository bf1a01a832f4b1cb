/*
 * Gives the main-app tests a server and a way in. Before each test a StandInServer starts on its
 * default port, with the shipped data or with products added through serveWith, and after each
 * test it stops. guest and signIn open a market's login screen, tick the consents it shows, press
 * its button and build the MainAppActivity from the intent that screen started. All helpers drive
 * Robolectric's paused main looper by hand: idle moves the clock 20 ms, settle runs 20 of those,
 * and await keeps idling until a condition fed by server replies on other threads holds.
 */
package com.fentaria.norgrenexpress;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fentaria.norgrenexpress.ui.activities.GuestLoginActivity;
import com.fentaria.norgrenexpress.ui.activities.LoginActivity;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;

import server.StandInServer;

/**
 * Reaches the main app as a user does: the stand-in server on the app's base URL, then the guest
 * login or the login screen of a market, and the MainAppActivity those screens start.
 */
public abstract class MainAppTestBase {

    /**
     * The current server; serve replaces it and stopServer stops it after each test.
     */
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // The product page's spinner turns for as long as the page shows: frames run only as
        // idle() moves the clock on, not to the end of every animation.
        ShadowChoreographer.setPaused(true);
        // Shipped data unless a test calls serveWith.
        serve(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * (Re)starts the stand-in server on the app's base URL with the given data (null: the shipped
     * data). Other runs on this machine share the port, so a busy port is waited for.
     */
    protected void serve(File data) throws Exception {
        // A running server is stopped first so its port is free for the new one.
        if (server != null) {
            server.stop();
        }
        server = data == null ? new StandInServer() : new StandInServer(data);
        // 600_000 ms is ten minutes of retries, one every 300 ms, before the BindException is
        // thrown on.
        long deadline = System.currentTimeMillis() + 600_000;
        while (true) {
            try {
                server.start(StandInServer.DEFAULT_PORT);
                return;
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(300);
            }
        }
    }

    /** Serves the shipped data with these products (JSON objects, comma-separated) added. */
    protected void serveWith(String products) throws Exception {
        String data = new String(Files.readAllBytes(Paths.get(StandInServer.DEFAULT_DATA)), StandardCharsets.UTF_8);
        // The products are spliced in right after the opening bracket of the Products array,
        // followed by a comma so the shipped entries come after them; this needs the data to hold
        // "Products": [ written exactly so, in a non-empty array. quoteReplacement keeps any $ or
        // backslash in the JSON literal.
        data = data.replaceFirst("\"Products\": \\[", Matcher.quoteReplacement("\"Products\": [" + products + ","));
        File file = File.createTempFile("data", ".json");
        // The temp file is removed when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        serve(file);
    }

    /** Runs what is due on the main thread, layout and drawing frames included. */
    protected static void idle() {
        // Advances the paused clock by 20 ms, running every task and frame that falls due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles the main looper until the condition holds (server replies come on other threads). */
    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        // Ten seconds of real time; each round idles the looper, checks, then sleeps 20 ms so
        // other threads can post.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    private static void tickConsents(Activity activity) {
        for (int id : new int[]{R.id.confirm_terms_of_use_checkbox, R.id.confirm_privacy_policy_checkbox, R.id.confirm_cookie_policy_checkbox}) {
            CheckBox box = activity.findViewById(id);
            // Only the boxes the market shows are ticked; performClick toggles, so each box is
            // clicked once. All three ids must exist in the layout, or findViewById returns null.
            if (box.isShown()) {
                box.performClick();
            }
        }
    }

    private static MainAppActivity follow(Activity from) {
        // Takes the intent the screen started; Robolectric hands each started intent out once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(MainAppActivity.class, next).setup().get();
    }

    /** A guest of the market, through the guest login screen. */
    protected static MainAppActivity guest(String country) {
        // The market goes in the CountryCode extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuestLoginActivity.class).putExtra("CountryCode", country);
        GuestLoginActivity login = Robolectric.buildActivity(GuestLoginActivity.class, intent).setup().get();
        tickConsents(login);
        login.findViewById(R.id.guestLoginPageLoginButton).performClick();
        MainAppActivity main = follow(login);
        idle();
        return main;
    }

    /** A user of the market, signed in on the login screen against the server. */
    protected static MainAppActivity signIn(String country, String email, String password) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("CountryCode", country);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.emailAddress)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        tickConsents(login);
        login.findViewById(R.id.loginButton).performClick();
        // The reply arrives on another thread; the login screen finishing marks that it came and
        // the next activity was started.
        await("login", () -> login.isFinishing());
        MainAppActivity main = follow(login);
        idle();
        return main;
    }

    protected static MainAppActivity signIn() throws Exception {
        // Signs in as a uk user.
        return signIn("uk", "single@example.com", "Passw0rd!");
    }

    /** The screen shown in the host's content area. */
    protected static Fragment screen(Activity host) {
        // Screens are android.app fragments in R.id.content, so the framework FragmentManager is
        // asked.
        return host.getFragmentManager().findFragmentById(R.id.content);
    }

    protected static String text(View root, int id) {
        View view = root.findViewById(id);
        // null for a missing view; any view found must be a TextView.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Lets a screen change play out: its 300 ms slide ends before the next step. */
    protected static void settle() {
        // 20 × 20 ms = 400 ms, enough for the 300 ms slide.
        for (int i = 0; i < 20; i++) {
            idle();
        }
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    protected static void pressBack(Activity host) {
        host.onBackPressed();
        settle();
    }

    /** Title of the error (or no-results) dialog over the host, null when none shows. */
    protected static String errorTitle(Activity host) {
        // The dialog is looked for inside the host's content view, so it is found only when placed
        // there.
        return text(host.findViewById(android.R.id.content), R.id.dialog_error_title);
    }
}
