package events;

import contracts.ActionCallback;

/**
 * Asks the host to show its no-connection dialog.
 */
public class ShowErrorEvent {
    /**
     * Run when the dialog closes; null when nothing follows.
     */
    public final ActionCallback callback;

    public ShowErrorEvent() {
        this(null);
    }

    public ShowErrorEvent(ActionCallback callback) {
        this.callback = callback;
    }
}
