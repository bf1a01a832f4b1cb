package contracts;

import messages.DialogAction;

/**
 * Told which button of a dialog was chosen.
 */
public interface ActionCallback {

    /**
     * @param action the chosen button
     */
    void onAction(DialogAction action);
}
