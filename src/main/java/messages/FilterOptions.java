package messages;

/**
 * Which other ways to search the no-results dialog offers: part-number search, asking an expert
 * (product photo), code scan and label scan. All are off until set. Each camera screen turns on
 * the three ways other than its own, each under its own setter names:
 * <ul>
 * <li>the code-scan screen: {@link #setShowHelpButton}, {@link #setShowCancelButton},
 * {@link #setShowRetryButton};</li>
 * <li>the label-scan screen: {@link #setHelpEnabled}, {@link #setGalleryEnabled},
 * {@link #setFlashEnabled};</li>
 * <li>the product-photo screen: {@link #setShowHelp}, {@link #setShowGallery}, {@link #setShowFlash}.</li>
 * </ul>
 */
public class FilterOptions {
    private boolean manualSearch;
    private boolean askExperts;
    private boolean matrix;
    private boolean ocr;

    public boolean isManualSearch() {
        return manualSearch;
    }

    public boolean isAskExperts() {
        return askExperts;
    }

    public boolean isMatrix() {
        return matrix;
    }

    public boolean isOcr() {
        return ocr;
    }

    /**
     * Offers part-number search.
     */
    public void setShowHelpButton(boolean value) {
        manualSearch = value;
    }

    /**
     * Offers asking an expert.
     */
    public void setShowCancelButton(boolean value) {
        askExperts = value;
    }

    /**
     * Offers the label scan.
     */
    public void setShowRetryButton(boolean value) {
        ocr = value;
    }

    /**
     * Offers part-number search.
     */
    public void setHelpEnabled(boolean value) {
        manualSearch = value;
    }

    /**
     * Offers asking an expert.
     */
    public void setGalleryEnabled(boolean value) {
        askExperts = value;
    }

    /**
     * Offers the code scan.
     */
    public void setFlashEnabled(boolean value) {
        matrix = value;
    }

    /**
     * Offers part-number search.
     */
    public void setShowHelp(boolean value) {
        manualSearch = value;
    }

    /**
     * Offers the label scan.
     */
    public void setShowGallery(boolean value) {
        ocr = value;
    }

    /**
     * Offers the code scan.
     */
    public void setShowFlash(boolean value) {
        matrix = value;
    }
}
