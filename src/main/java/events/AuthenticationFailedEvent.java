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
    public final ActionCallback tag;

    public AuthenticationFailedEvent(ActionCallback tag) {
        this.tag = tag;
    }
}
