package events;

/**
 * Asks the host to log the user out.
 */
public class LogoutEvent {
}
