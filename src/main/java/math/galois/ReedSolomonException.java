package math.galois;

/**
 * Thrown when a Reed-Solomon block has more errors than its error-correction codewords can repair.
 */
public final class ReedSolomonException extends Exception {

    public ReedSolomonException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
