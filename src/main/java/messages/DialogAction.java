/*
 * Immutable record of the button that closed a dialog, held as an index that is set once in the
 * constructor.
 */
package messages;

/**
 * Which button closed a dialog.
 */
public class DialogAction {
    private final int buttonIndex;

    /**
     * @param buttonIndex 0 for the close buttons, 1 for the dialog's option button
     */
    public DialogAction(int buttonIndex) {
        this.buttonIndex = buttonIndex;
    }

    public int getButtonIndex() {
        return buttonIndex;
    }
}
