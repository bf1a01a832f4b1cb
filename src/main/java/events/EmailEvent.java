/*
 * Bundles the prepared mail Intent with the chooser's title. Both are fixed at construction and
 * read from the public fields.
 */
package events;

import android.content.Intent;

/**
 * Asks the distributor screen to let the user pick a mail app and write a mail.
 */
public class EmailEvent {
    public final Intent intent;
    /**
     * Title of the app chooser.
     */
    public final String chooserTitle;

    public EmailEvent(Intent intent, String chooserTitle) {
        this.intent = intent;
        this.chooserTitle = chooserTitle;
    }
}
