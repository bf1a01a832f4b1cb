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
     * Whether the user may close the indicator.
     */
    public final boolean canCancel;

    public LoadingEvent(String message, boolean canCancel) {
        this.message = message;
        this.canCancel = canCancel;
    }
}
