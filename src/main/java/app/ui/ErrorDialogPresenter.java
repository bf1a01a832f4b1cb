package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentaria.norgrenexpress.R;

import contracts.ActionCallback;
import contracts.AlertHelper;
import app.interfaces.FontApplier;
import messages.DialogAction;
import messages.ErrorMessage;

/**
 * Presents a dialog box for displaying an error message.
 */
public class ErrorDialogPresenter
implements AlertHelper, View.OnClickListener {
    /**
     * Applies the fonts to the dialog.
     */
    private FontApplier fontApplier;

    /**
     * Container of the view within the window.
     */
    private ViewGroup container;
    /**
     * View that displays the alert.
     */
    private View view;
    /**
     * Status of the dialog box.
     */
    private boolean shown;

    /**
     * Action to perform when the dialog ends.
     */
    private ActionCallback callback;

    private final Handler handler;

    /**
     * Creates a new alert that styles its view with the provided font applier.
     * @param fontApplier  Applies the fonts to the dialog.
     */
    public ErrorDialogPresenter(FontApplier fontApplier) {
        this.fontApplier = fontApplier;
        final ErrorDialogPresenter presenter = this;

        // Show and remove always run on the main thread, whatever thread asks for them. They also
        // run in the order they were sent, so a dismiss sent after a show is handled after it.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if ((message.obj != null) && (message.obj instanceof ErrorMessage)) {
                    presenter.showDialog((ErrorMessage) message.obj);
                }
                if ((message.obj != null) && (message.obj instanceof DialogAction) && shown) {
                    // The view is removed before the callback runs, so the callback sees the
                    // dialog already gone.
                    presenter.removeDialog();
                    if ((callback != null)) {
                        callback.onAction((DialogAction) message.obj);
                    }
                }
            }
        };
    }

    /**
     * Removes the dialog from the screen.
     */
    private void removeDialog() {
        // A dialog must have been shown first; until then container and view are null.
        container.removeView(view);
        shown = false;
    }

    /**
     * Instantiates a dialog box and displays it in the container of the provided message.
     * @param message   Message holding the container, title and body of the dialog.
     */
    private void showDialog(ErrorMessage message) {
        // Each show inflates and adds a new view. Only the latest one is kept for removal, so a
        // second show without a dismiss leaves the first view in the container.
        container = message.container;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        view = inflater.inflate(R.layout.general_error_dialog, container, false);

        container.addView(view);

        TextView title = view.findViewById(R.id.dialog_error_title);
        title.setText(message.title);
        TextView body = view.findViewById(R.id.dialog_error_body);
        body.setText(message.body);
        fontApplier.applyFont(view, "");
        shown = true;

        Button optionButton = view.findViewById(R.id.dismissOptionButton);
        optionButton.setOnClickListener(this);
        optionButton.setText(message.getOptionText());
        optionButton.setVisibility(message.isOptionShown() ? View.VISIBLE : View.GONE);

        Button dismissButton = view.findViewById(R.id.dismissButton);
        dismissButton.setOnClickListener(this);

        ImageButton iconButton = view.findViewById(R.id.iconButton);
        iconButton.setOnClickListener(this);
    }

    @Override
    /**
     * Determines if the dialog is shown.
     * @return  True if the dialog is shown, false otherwise.
     */
    public boolean isShowing() {
        return shown;
    }

    @Override
    /**
     * Removes the error dialog from the screen.
     */
    public void dismiss() {
        // Reports result 0, the same as the dismiss and icon buttons.
        dismissWithResult(0);
    }

    @Override
    /**
     * Displays an error dialog with the provided parameters.
     * @param container Container to display the dialog within.
     * @param title     Title of the error dialog.
     * @param body      Body of the error dialog.
     */
    public void showError(ViewGroup container, String title, String body) {
        // With a null callback the dialog just closes.
        showErrorWithCallback(container, title, body, null);
    }

    @Override
    public void showErrorWithCallback(ViewGroup container, String title, String body, ActionCallback callback) {
        // The callback is kept on the presenter, not in the message. A later request replaces it,
        // even for a dialog that is already showing.
        this.callback = callback;
        Message message = new Message();
        message.obj = new ErrorMessage(container, title, body);
        handler.sendMessage(message);
    }

    @Override
    public void showErrorWithOption(ViewGroup container, String title, String body, String button, ActionCallback callback) {
        this.callback = callback;
        Message message = new Message();
        message.obj = new ErrorMessage(container, title, body);
        ((ErrorMessage)message.obj).setOptionShown(true);
        ((ErrorMessage)message.obj).setOptionText(button);
        handler.sendMessage(message);
    }

    /**
     * Closes the dialog.
     * @param result    Result of the user's selection.
     */
    public void dismissWithResult(int result) {
        Message message = new Message();
        message.obj = new DialogAction(result);
        handler.sendMessage(message);
    }

    @Override
    /**
     * Instructs the helper to close the dialog.
     * @param view  Button pressed by the user.
     */
    public void onClick(View view) {
        int id = view.getId();
        int result = 0;
        if (id == R.id.dismissOptionButton) {
            // Only the option button reports 1; every other button reports 0.
            result = 1;
        }
        dismissWithResult(result);
    }
}
