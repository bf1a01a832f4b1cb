/*
 * Immutable dialog request whose container, title and body are public final fields set once.
 * Unlike ErrorMessage, it has no button switches.
 */
package messages;

import android.view.ViewGroup;

/**
 * A success dialog to be shown.
 */
public class SuccessMessage {
    public final ViewGroup container;
    public final String title;
    public final String body;

    public SuccessMessage(ViewGroup container, String title, String body) {
        this.container = container;
        this.title = title;
        this.body = body;
    }
}
