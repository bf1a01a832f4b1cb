package events;

/**
 * Asks the host to hide its loading indicator.
 */
public class HideLoadingEvent {
}
