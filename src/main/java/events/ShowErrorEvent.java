package events;

import contracts.ActionCallback;

/**
 * Asks the host to show its no-connection dialog.
 */
public class ShowErrorEvent {
    /**
     * Run when the dialog closes; null when nothing follows.
     */
    public final ActionCallback message;

    public ShowErrorEvent() {
        this(null);
    }

    public ShowErrorEvent(ActionCallback message) {
        this.message = message;
    }
}
