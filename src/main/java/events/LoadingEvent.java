/*
 * Both the indicator text and the percentage flag are fixed at construction. The host reads them
 * straight from the public fields.
 */
package events;

/**
 * Asks the host to show its loading indicator.
 */
public class LoadingEvent {
    /**
     * Text shown with the indicator.
     */
    public final String message;
    /**
     * Whether a percentage is shown with the indicator.
     */
    public final boolean showPercentage;

    public LoadingEvent(String message, boolean showPercentage) {
        this.message = message;
        this.showPercentage = showPercentage;
    }
}
