package messages;

/**
 * Asks a success dialog to close.
 */
public class SuccessDismissMessage {
}
