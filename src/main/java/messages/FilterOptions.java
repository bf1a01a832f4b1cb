/*
 * Four independent flags with plain getters and setters. Nothing ties them together, so any mix is
 * allowed, including all on or all off.
 */
package messages;

/**
 * Which other ways to search the no-results dialog offers: part-number search, asking an expert
 * (product photo), code scan and label scan. All are off until set. Each camera screen turns on
 * the three ways other than its own.
 */
public class FilterOptions {
    /**
     * The setters take a value rather than only turning an option on, so a caller can also switch
     * an option back off after turning it on.
     */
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
    public void setManualSearch(boolean value) {
        manualSearch = value;
    }

    /**
     * Offers asking an expert.
     */
    public void setAskExperts(boolean value) {
        askExperts = value;
    }

    /**
     * Offers the label scan.
     */
    public void setOcr(boolean value) {
        ocr = value;
    }

    /**
     * Offers the code scan.
     */
    public void setMatrix(boolean value) {
        matrix = value;
    }
}
