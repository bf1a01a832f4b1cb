/*
 * The no-argument constructor delegates with a null callback, so handlers must allow callback to
 * be null.
 */
package events;

import contracts.ActionCallback;

/**
 * Asks the host to show its no-connection dialog.
 */
public class ConnectionErrorEvent {
    /**
     * Run when the dialog closes; null when nothing follows.
     */
    public final ActionCallback callback;

    public ConnectionErrorEvent() {
        this(null);
    }

    public ConnectionErrorEvent(ActionCallback callback) {
        this.callback = callback;
    }
}
