package events;

/**
 * Asks the host to leave the current screen.
 */
public class CloseScreenEvent {
}
