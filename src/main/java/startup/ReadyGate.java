/*
 * Keeps the window background on screen until a condition turns false, by cancelling draws of the
 * activity's content view. with wraps the activity, and onReady adds a pre-draw listener that asks
 * the condition before every frame.
 */
package startup;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Holds back the first frames of an activity (so the window background, the launch screen, stays
 * on screen) for as long as a condition says to keep waiting. Call it before super.onCreate:
 * {@code ReadyGate.with(this).onReady(() -> stillLoading)}.
 */
public final class ReadyGate {

    /**
     * Asked before each frame is drawn.
     */
    public interface Condition {
        /** @return true to keep waiting (the frame is not drawn), false to let drawing start. */
        boolean shouldKeepWaiting();
    }

    /**
     * The activity whose content view gets the listener.
     */
    private final Activity activity;

    private ReadyGate(Activity activity) {
        this.activity = activity;
    }

    public static ReadyGate with(Activity activity) {
        return new ReadyGate(activity);
    }

    /**
     * Installs the condition on the activity's content view. Drawing is held back while it returns
     * true; the first time it returns false, the gate removes itself and drawing goes on.
     */
    public void onReady(final Condition keepWaiting) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning false cancels this frame, and the listener is asked again on the next
                // draw pass.
                if (keepWaiting.shouldKeepWaiting()) {
                    return false;
                }
                // The listener is removed before it returns true, so the condition is never asked
                // again once it has said false, and later frames draw normally.
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
