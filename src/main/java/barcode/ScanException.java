package barcode;

/**
 * Thrown when no code can be made out in an image (ZXing's NotFoundException).
 */
public final class ScanException extends Exception {

    public ScanException(Throwable cause) {
        super(cause);
    }
}
