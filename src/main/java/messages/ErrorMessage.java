/*
 * Carries a dialog's container, title and body, which are fixed at construction, plus mutable
 * switches for the buttons the dialog offers. Every switch starts false and the option text starts
 * null. A message therefore shows only what the sender turns on before handing it over.
 */
package messages;

import android.view.ViewGroup;

/**
 * An error or no-results dialog to be shown, with the buttons it offers.
 */
public class ErrorMessage {
    /**
     * This is the view group the dialog is shown in. It is public and final, so it is read
     * directly with no getter.
     */
    public final ViewGroup container;
    public final String title;
    public final String body;

    private boolean optionShown;
    private String optionText;
    /**
     * These four switches match the search ways listed in FilterOptions: part number, expert, code
     * scan and label scan. Each is set separately.
     */
    private boolean manualSearchShown;
    private boolean askExpertsShown;
    private boolean matrixShown;
    private boolean ocrShown;

    public ErrorMessage(ViewGroup container, String title, String body) {
        this.container = container;
        this.title = title;
        this.body = body;
    }

    public boolean isOptionShown() {
        return optionShown;
    }

    public void setOptionShown(boolean optionShown) {
        this.optionShown = optionShown;
    }

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public boolean isManualSearchShown() {
        return manualSearchShown;
    }

    public void setManualSearchShown(boolean manualSearchShown) {
        this.manualSearchShown = manualSearchShown;
    }

    public boolean isAskExpertsShown() {
        return askExpertsShown;
    }

    public void setAskExpertsShown(boolean askExpertsShown) {
        this.askExpertsShown = askExpertsShown;
    }

    public boolean isMatrixShown() {
        return matrixShown;
    }

    public void setMatrixShown(boolean matrixShown) {
        this.matrixShown = matrixShown;
    }

    public boolean isOcrShown() {
        return ocrShown;
    }

    public void setOcrShown(boolean ocrShown) {
        this.ocrShown = ocrShown;
    }
}
