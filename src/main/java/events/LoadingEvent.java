package events;

/**
 * Asks the host to show its loading indicator.
 */
public class LoadingEvent {
    /**
     * Text shown with the indicator.
     */
    public final String tag;
    /**
     * Whether the user may close the indicator.
     */
    public final boolean canCancel;

    public LoadingEvent(String tag, boolean canCancel) {
        this.tag = tag;
        this.canCancel = canCancel;
    }
}
