package app.interfaces;

import android.app.Activity;

/**
 * Shows a loading indicator over an activity. Implemented by {@link app.ui.LoadingOverlay}.
 */
public interface LoadingDialog {

    /**
     * @param rootActivity   activity to cover
     * @param message        text shown with the indicator
     * @param showPercentage whether a percentage is shown
     */
    void show(Activity rootActivity, String message, boolean showPercentage);

    /**
     * Updates the percentage.
     * @param progress amount done
     * @param total    whole amount
     */
    void onProgress(long progress, long total);

    /**
     * Removes the indicator.
     */
    void onDismiss();
}
