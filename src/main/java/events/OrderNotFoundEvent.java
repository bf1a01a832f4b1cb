/*
 * Adds no fields or behaviour of its own. The callback given here is stored by
 * AuthenticationFailedEvent and read from its public callback field.
 */
package events;

import contracts.ActionCallback;

/**
 * Posted when the server turns an order request down. Such a refusal means the login is no longer
 * accepted, so this is an {@link AuthenticationFailedEvent}: the host's handler for that event
 * shows the login-expired dialog and runs the callback (which posts
 * {@link LogoutEvent}) when it closes.
 */
public class OrderNotFoundEvent extends AuthenticationFailedEvent {

    public OrderNotFoundEvent(ActionCallback callback) {
        super(callback);
    }
}
