package math.galois;

/**
 * A binary Galois field GF(2^m), handed on to ZXing's GenericGF.
 */
public final class GenericGF {

    /**
     * GF(64) with primitive polynomial x^6 + x + 1 and generator base 1, the field of MaxiCode's
     * 6-bit codewords.
     */
    public static final GenericGF MAXICODE_FIELD_64 =
            new GenericGF(com.google.zxing.common.reedsolomon.GenericGF.MAXICODE_FIELD_64);

    private final com.google.zxing.common.reedsolomon.GenericGF field;

    private GenericGF(com.google.zxing.common.reedsolomon.GenericGF field) {
        this.field = field;
    }

    com.google.zxing.common.reedsolomon.GenericGF getField() {
        return field;
    }
}
