package contracts;

/**
 * Told when a success dialog closes.
 */
public interface DialogCallback {

    /**
     * Called once the dialog has left the screen.
     */
    void onDialogClosed();
}
