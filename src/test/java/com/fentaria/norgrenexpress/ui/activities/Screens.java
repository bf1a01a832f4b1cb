/*
 * Drives the app's screens from tests under Robolectric. launch() resolves the launcher intent
 * through the package manager and sets up the splash activity; next() and started() take the
 * intent an activity last sent from its shadow and build the expected activity from it. Every step
 * that may post work ends in idle(), which advances the main looper by 20 ms. await() repeats
 * idle() with short real sleeps, so replies from network threads and the UI work they post both
 * get a chance to land. The view helpers look widgets up by id under a root view, and
 * forgetChosenLocale() clears static locale state between tests.
 */
package com.fentaria.norgrenexpress.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Moves through the app's screens as a user and Android would: the launcher from the manifest,
 * then each activity a screen starts, built from the intent it sent.
 */
final class Screens {

    private Screens() {
    }

    /** The manifest's Application, then the MAIN/LAUNCHER activity, created and resumed. */
    static ActivityController<PreLoginActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Any other Application class fails the test here, before an activity is built.
        assertTrue(app instanceof FindITApplication);
        // Resolving through the package manager checks that the manifest's launcher filter points
        // at the splash, instead of assuming it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PreLoginActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the activity is on
        // screen; the controller is returned so callers can pause and resume it later.
        ActivityController<PreLoginActivity> controller = Robolectric.buildActivity(PreLoginActivity.class, intent).setup();
        // Lets the work the activity posted while starting run before the caller looks at it.
        idle();
        return controller;
    }

    /** The activity that from started last (it must be of the expected class), created and resumed. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // The class is asserted before building, so a wrong screen fails with its class name
        // instead of building the wrong activity.
        Intent intent = started(from, expected);
        // Building from the sent intent carries its extras, such as the country code, into the new
        // activity.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** Takes the intent that from started last, which must be for the expected class. */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // the one started after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits (up to 10 s) for the network and the main looper until the condition holds. */
    static void await(BooleanSupplier condition) {
        // The deadline uses the wall clock because server replies come on real threads, which
        // looper time alone would not bound.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling before the check means a condition already met after queued work returns at
            // once, without sleeping.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition fails, so a condition that is met
            // on the last pass still passes.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                // A short real sleep gives background threads time to deliver before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes a test failure, so callers need no checked exception.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity has started another one. */
    static void awaitStart(Activity activity) {
        // peek leaves the intent queued, so a following started() or next() still finds it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    /** Waits for the error or success dialog and returns "title / body". */
    static String awaitDialog(Activity activity) {
        await(() -> dialogText(activity) != null);
        // Read again because the polled value is not kept; nothing runs between the two reads, so
        // both see the same views.
        return dialogText(activity);
    }

    /**
     * Looks for the error dialog's views first, then the success dialog's, and returns null while
     * neither title is in the view tree, which is what awaitDialog polls for.
     */
    static String dialogText(Activity activity) {
        TextView title = activity.findViewById(R.id.dialog_error_title);
        TextView body = activity.findViewById(R.id.dialog_error_body);
        if (title == null) {
            title = activity.findViewById(R.id.dialog_success_title);
            body = activity.findViewById(R.id.dialog_success_body);
        }
        return title == null ? null : title.getText() + " / " + body.getText();
    }

    /** Runs what is due on the main thread, with 20 ms of frames. */
    static void idle() {
        // Moves the paused main looper's clock forward 20 ms and runs every message due by then,
        // including delayed ones inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Sets the text directly, with no key events or focus change; text watchers still see the
     * change.
     */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        View view = root.findViewById(id);
        // performClick returns true only when a click listener ran, so a view without one fails
        // here; idle() then runs what the listener posted.
        assertTrue(view.performClick());
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Checks only the view's own visibility, not its parents'; an id that is not found throws.
     */
    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A finger tap on a list row. */
    static void tapRow(RecyclerView list, int position) {
        // Idles first so the adapter's rows are laid out and findViewByPosition can see them.
        idle();
        // Only laid-out rows are found; a position off screen gives null and fails the assertion.
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        // The rows are the list's children, so getX and getY are in the list's coordinates: a row
        // at y 100 that is 50 tall is tapped at y 125.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN then an UP 20 ms later at the same point goes through the list's own touch
        // handling as a short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** LocaleHelper keeps the chosen locale in a static field, which outlives a test. */
    static void forgetChosenLocale() throws Exception {
        // Reflection because the field is private; it is static, so set() takes no instance.
        Field current = localization.LocaleHelper.class.getDeclaredField("currentLocale");
        current.setAccessible(true);
        current.set(null, null);
    }
}
