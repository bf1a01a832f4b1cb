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

import contracts.DialogCallback;
import contracts.MessageHelper;
import app.interfaces.FontApplier;
import messages.SuccessDismissMessage;
import messages.SuccessMessage;

/**
 * Displays a success dialog.
 */
public class SuccessDialogPresenter
implements MessageHelper, View.OnClickListener {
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
    private DialogCallback callback;

    private final Handler handler;

    /**
     * Creates a new alert that styles its view with the provided font applier.
     * @param fontApplier  Applies the fonts to the dialog.
     */
    public SuccessDialogPresenter(FontApplier fontApplier) {
        this.fontApplier = fontApplier;
        final SuccessDialogPresenter presenter = this;

        // Show and remove always run on the main thread. Messages are handled in the order sent,
        // so a dismiss after a show removes that dialog.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if ((message.obj != null) && (message.obj instanceof SuccessMessage)) {
                    presenter.showDialog((SuccessMessage) message.obj);
                }
                if ((message.obj != null) && (message.obj instanceof SuccessDismissMessage) && shown) {
                    // The view is removed before onDialogClosed runs.
                    presenter.removeDialog();
                    if ((callback != null)) {
                        callback.onDialogClosed();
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
    private void showDialog(SuccessMessage message) {
        // Each show inflates and adds a new view. Only the latest one is removed on dismiss.
        container = message.container;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        view = inflater.inflate(R.layout.general_success_dialog, container, false);

        container.addView(view);

        TextView title = view.findViewById(R.id.dialog_success_title);
        title.setText(message.title);
        TextView body = view.findViewById(R.id.dialog_success_body);
        body.setText(message.body);
        fontApplier.applyFont(view, "");
        shown = true;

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
     * Removes the success dialog from the screen.
     */
    public void dismiss() {
        Message message = new Message();
        message.obj = new SuccessDismissMessage();
        handler.sendMessage(message);
    }

    @Override
    /**
     * Displays a success dialog with the provided parameters.
     * @param container Container to display the dialog within.
     * @param title     Title of the success dialog.
     * @param body      Body of the success dialog.
     */
    public void showSuccess(ViewGroup container, String title, String body) {
        // With a null callback the dialog just closes.
        showSuccessWithCallback(container, title, body, null);
    }

    @Override
    /**
     * Shows a dialog with the provided text and executes the provided callback when closed.
     * @param container Container to display the dialog within.
     * @param title     Title of the dialog.
     * @param body      Body of the dialog.
     * @param callback  Action to perform when the dialog is closed.
     */
    public void showSuccessWithCallback(ViewGroup container, String title, String body, DialogCallback callback) {
        // The callback is stored on the presenter, so a later request replaces it for any dialog
        // still showing.
        this.callback = callback;
        Message message = new Message();
        message.obj = new SuccessMessage(container, title, body);
        handler.sendMessage(message);
    }

    @Override
    /**
     * Instructs the helper to close the dialog.
     * @param view  Button pressed by the user.
     */
    public void onClick(View view) {
        // Both the dismiss and icon buttons close the dialog the same way.
        dismiss();
    }
}
