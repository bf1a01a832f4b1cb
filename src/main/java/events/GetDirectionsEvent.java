/*
 * Holds the prepared directions Intent, set at construction and read through the public final
 * field.
 */
package events;

import android.content.Intent;

/**
 * Asks the distributor screen to open directions to the distributor.
 */
public class GetDirectionsEvent {
    public final Intent intent;

    public GetDirectionsEvent(Intent intent) {
        this.intent = intent;
    }
}
