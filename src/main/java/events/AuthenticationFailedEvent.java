/*
 * The callback is fixed at construction and is read directly through the public final field by the
 * event's handler.
 */
package events;

import contracts.ActionCallback;

/**
 * Tells the host that the server no longer accepts the user's login. The host shows the
 * login-expired dialog.
 */
public class AuthenticationFailedEvent {
    /**
     * Run when the dialog closes.
     */
    public final ActionCallback callback;

    public AuthenticationFailedEvent(ActionCallback callback) {
        this.callback = callback;
    }
}
