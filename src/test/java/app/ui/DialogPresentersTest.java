/*
 * Drives the error, success and no-results dialog presenters inside a bare Robolectric activity
 * whose content view is a FrameLayout that every dialog is added to and removed from. Each test
 * shows a dialog, runs the main looper so posted work finishes, clicks a button by id, then reads
 * the shared calls list, where callbacks and the Host subclass write one string per event. The
 * assertions compare that list's text, so the order of entries matters, and every press is
 * followed by an idle before anything is checked.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.interfaces.FontApplier;
import contracts.ActionCallback;
import contracts.DialogCallback;
import messages.DialogAction;
import messages.FilterOptions;

/**
 * The dialogs shown over a screen: a button press closes the dialog and reaches the callback (or
 * the host) with the action of that button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogPresentersTest {

    /**
     * Shared record of callback and host events, one string per event; JUnit builds a new test
     * instance per method, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Does nothing, so presenters can be built without touching fonts.
     */
    private final FontApplier fonts = new FontApplier() {
        @Override
        public void applyFont(View view, String fontToApply) {
        }
    };
    /**
     * Container every dialog is added to; its child count tells whether a dialog is still on
     * screen.
     */
    private FrameLayout parent;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views attached to it
        // behave as on a running screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
    }

    /**
     * Runs everything queued on the main looper, so posted dismissals and callbacks have happened
     * before the test asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewById searches the whole container and returns the first match, so with two dialogs
     * stacked this would hit the older one; those tests click through the latest child instead.
     */
    private void press(int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    @Test
    public void errorDialogReportsWhichButtonClosedIt() {
        ErrorDialogPresenter errors = new ErrorDialogPresenter(fonts);
        // Records the button index together with whether the container is already empty, so both
        // the action and the dismiss-before-callback order are checked.
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onAction(DialogAction action) {
                // the dialog is already gone when the callback runs
                calls.add(action.getButtonIndex() + (parent.getChildCount() == 0 ? " closed" : " open"));
            }
        };

        // The option variant labels the extra button with its last text argument; pressing that
        // button reports index 1.
        errors.showErrorWithOption(parent, "No connection", "Try again?", "Retry", callback);
        idle();
        assertTrue(errors.isShowing());
        assertEquals("No connection", ((TextView) parent.findViewById(R.id.dialog_error_title)).getText().toString());
        TextView option = parent.findViewById(R.id.dismissOptionButton);
        assertEquals("Retry", option.getText().toString());
        assertEquals(View.VISIBLE, option.getVisibility());
        press(R.id.dismissOptionButton);
        assertFalse(errors.isShowing());

        // Without an option the extra button is gone and the icon button reports index 0, giving
        // the expected [1 closed, 0 closed].
        errors.showErrorWithCallback(parent, "Error", "Body", callback);
        idle();
        assertEquals(View.GONE, parent.findViewById(R.id.dismissOptionButton).getVisibility());
        press(R.id.iconButton);

        assertEquals("[1 closed, 0 closed]", calls.toString());
    }

    @Test
    public void successDialogTellsItsCallbackWhenClosed() {
        SuccessDialogPresenter success = new SuccessDialogPresenter(fonts);
        success.showSuccessWithCallback(parent, "Sent", "Thank you", new DialogCallback() {
            @Override
            public void onDialogClosed() {
                calls.add("done");
            }
        });
        idle();
        assertEquals("Thank you", ((TextView) parent.findViewById(R.id.dialog_success_body)).getText().toString());

        // Pressing dismiss must both run the callback and take the dialog view out of the
        // container.
        press(R.id.dismissButton);

        assertEquals("[done]", calls.toString());
        assertEquals(0, parent.getChildCount());
        assertFalse(success.isShowing());
    }

    @Test
    public void aSecondDialogShowsItsOwnTextAndADoubleTapClosesOnce() {
        ErrorDialogPresenter errors = new ErrorDialogPresenter(fonts);
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onAction(DialogAction action) {
                calls.add("error " + action.getButtonIndex());
            }
        };
        // Both dialogs from one presenter stay in the container, so index 1 is the later one and
        // its own title and body views must carry the second texts.
        errors.showError(parent, "First", "One");
        errors.showErrorWithCallback(parent, "Second", "Two", callback);
        idle();
        View latest = parent.getChildAt(1);
        assertEquals("Second", ((TextView) latest.findViewById(R.id.dialog_error_title)).getText().toString());
        assertEquals("Two", ((TextView) latest.findViewById(R.id.dialog_error_body)).getText().toString());
        // Two buttons are clicked before the looper runs, yet only one entry, error 0, reaches the
        // callback.
        latest.findViewById(R.id.dismissButton).performClick();
        latest.findViewById(R.id.iconButton).performClick();
        idle();

        SuccessDialogPresenter success = new SuccessDialogPresenter(fonts);
        // Emptied so the two success dialogs are again children 0 and 1.
        parent.removeAllViews();
        success.showSuccess(parent, "First", "One");
        success.showSuccessWithCallback(parent, "Second", "Two", new DialogCallback() {
            @Override
            public void onDialogClosed() {
                calls.add("success");
            }
        });
        idle();
        latest = parent.getChildAt(1);
        assertEquals("Second", ((TextView) latest.findViewById(R.id.dialog_success_title)).getText().toString());
        assertEquals("Two", ((TextView) latest.findViewById(R.id.dialog_success_body)).getText().toString());
        // Two taps on the same dismiss button still give a single success entry.
        latest.findViewById(R.id.dismissButton).performClick();
        latest.findViewById(R.id.dismissButton).performClick();
        idle();

        assertEquals("[error 0, success]", calls.toString());
    }

    /** Stands in for the host: records the searches the dialog's buttons start. */
    public class Host extends MainAppActivity {
        @Override
        public void onQrRequested(boolean prefilledMessage) {
            calls.add("qr");
        }

        @Override
        public void onOcrRequested(boolean prefilledMessage) {
            calls.add("ocr");
        }

        @Override
        public void onPhotoRequested(boolean prefilledMessage) {
            // Records the flag as well, so the test sees that the ask-experts button passes true.
            calls.add("photo " + prefilledMessage);
        }

        @Override
        public void openPartNumberSearch() {
            calls.add("part number");
        }
    }

    @Test
    public void noResultsDialogOffersTheOtherSearchesItWasGiven() {
        NoResultsDialogPresenter dialog = new NoResultsDialogPresenter(fonts);
        // The anonymous parent fragment turns a press on the plain dismiss button into a recorded
        // back.
        dialog.setParentFragment(new BaseScreenFragment() {
            @Override
            public String getLayoutName() {
                return "test";
            }

            @Override
            public void handleBack() {
                calls.add("back");
            }
        });
        // as the label-scan screen sets them: all but the label scan itself
        FilterOptions filter = new FilterOptions();
        filter.setManualSearch(true);
        filter.setAskExperts(true);
        filter.setMatrix(true);
        Host host = new Host();

        dialog.showNoResults(parent, host, "Nothing found", "Try another way", filter);
        idle();
        // Each flag set on the filter shows its button; OCR was not set, so that button is gone.
        assertEquals(View.VISIBLE, parent.findViewById(R.id.noResultsMatrixButton).getVisibility());
        assertEquals(View.VISIBLE, parent.findViewById(R.id.noResultsAskExpertsButton).getVisibility());
        assertEquals(View.VISIBLE, parent.findViewById(R.id.noResultsManualSearchButton).getVisibility());
        assertEquals(View.GONE, parent.findViewById(R.id.noResultsOcrButton).getVisibility());

        // The matrix shortcut also closes the dialog, leaving the container empty.
        press(R.id.noResultsMatrixButton);
        assertFalse(dialog.isShowing());
        assertEquals(0, parent.getChildCount());
        // Each press closes the dialog, so it is shown again for every remaining button; in order
        // these add photo true, part number and back after qr.
        for (int button : new int[]{R.id.noResultsAskExpertsButton, R.id.noResultsManualSearchButton, R.id.dismissButton}) {
            dialog.showNoResults(parent, host, "Nothing found", "Try another way", filter);
            idle();
            press(button);
        }

        assertEquals("[qr, photo true, part number, back]", calls.toString());

        // shown over an error dialog in the same container, it writes its text into its own view
        new ErrorDialogPresenter(fonts).showError(parent, "Error", "Body");
        // The error dialog is child 0 and the no-results dialog child 1, so the title is read from
        // child 1; a lookup from the container would find the error dialog's title first.
        dialog.showNoResults(parent, host, "Nothing found", "Try another way", filter);
        idle();
        assertEquals("Nothing found", ((TextView) parent.getChildAt(1).findViewById(R.id.dialog_error_title)).getText().toString());
    }
}
