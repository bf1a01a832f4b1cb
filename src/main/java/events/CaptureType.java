/*
 * Carries one CaptureSource, fixed at construction and read through getType. The enum lists the
 * three ways of capturing that have help screens.
 */
package events;

/**
 * Asks the host to open the help screen of a way of capturing a product.
 */
public class CaptureType {

    /**
     * The ways of capturing a product.
     */
    public enum CaptureSource {
        DataMatrix,
        OCR,
        ProductPhoto
    }

    private final CaptureSource type;

    public CaptureType(CaptureSource type) {
        this.type = type;
    }

    public CaptureSource getType() {
        return type;
    }
}
