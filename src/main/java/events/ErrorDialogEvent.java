/*
 * Title and message are set once. The two-argument constructor delegates with a null callback, so
 * an event built that way carries no follow-up action for the dialog's close.
 */
package events;

import contracts.ActionCallback;

/**
 * Asks the host to show an error dialog.
 */
public class ErrorDialogEvent {
    public final String title;
    public final String message;
    /**
     * Run when the dialog closes; null when nothing follows.
     */
    public final ActionCallback callback;

    public ErrorDialogEvent(String title, String message) {
        this(title, message, null);
    }

    public ErrorDialogEvent(String title, String message, ActionCallback callback) {
        this.title = title;
        this.message = message;
        this.callback = callback;
    }
}
