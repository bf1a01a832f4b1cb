package contracts;

import android.view.ViewGroup;

/**
 * Shows an error dialog over a screen. Implemented by {@link app.ui.ErrorDialogPresenter}.
 */
public interface AlertHelper {

    /**
     * @return true while the dialog is on screen
     */
    boolean isShowing();

    /**
     * Closes the dialog as if its close button were pressed.
     */
    void dismiss();

    /**
     * @param container view the dialog is added to
     * @param title     title of the dialog
     * @param body      text of the dialog
     */
    void showError(ViewGroup container, String title, String body);

    /**
     * Like {@link #showError(ViewGroup, String, String)}; the callback is told which button closed
     * the dialog.
     */
    void showErrorWithCallback(ViewGroup container, String title, String body, ActionCallback callback);

    /**
     * Shows the dialog with a second button labelled {@code button}; the callback is told which
     * button closed the dialog (1 for the second button, 0 otherwise).
     */
    void showErrorWithOption(ViewGroup container, String title, String body, String button, ActionCallback callback);
}
