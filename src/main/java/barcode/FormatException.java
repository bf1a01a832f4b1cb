package barcode;

/**
 * Thrown when the corrected codewords do not follow the symbology's format (ZXing's
 * FormatException).
 */
public final class FormatException extends Exception {

    private FormatException(Throwable cause) {
        super(cause);
    }

    public static FormatException getInstance() {
        return new FormatException(null);
    }

    public static FormatException getInstance(Throwable cause) {
        return new FormatException(cause);
    }
}
