/*
 * Carries a prepared call Intent, fixed at construction.
 */
package events;

import android.content.Intent;

/**
 * Asks the distributor screen to start a phone call.
 */
public class CallEvent {
    public final Intent intent;

    public CallEvent(Intent intent) {
        this.intent = intent;
    }
}
