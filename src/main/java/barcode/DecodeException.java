package barcode;

/**
 * Thrown when error correction cannot repair the codewords read (ZXing's ChecksumException).
 */
public final class DecodeException extends Exception {

    private DecodeException() {
    }

    public static DecodeException getInstance() {
        return new DecodeException();
    }
}
