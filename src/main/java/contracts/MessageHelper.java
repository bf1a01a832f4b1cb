package contracts;

import android.view.ViewGroup;

/**
 * Shows a success dialog over a screen. Implemented by {@link app.ui.SuccessDialogPresenter}.
 */
public interface MessageHelper {

    /**
     * @return true while the dialog is on screen
     */
    boolean isShowing();

    /**
     * Closes the dialog.
     */
    void dismiss();

    /**
     * @param container view the dialog is added to
     * @param title     title of the dialog
     * @param body      text of the dialog
     */
    void showSuccess(ViewGroup container, String title, String body);

    /**
     * Like {@link #showSuccess(ViewGroup, String, String)}; the callback is told when the dialog
     * closes.
     */
    void showSuccessWithCallback(ViewGroup container, String title, String body, DialogCallback callback);
}
