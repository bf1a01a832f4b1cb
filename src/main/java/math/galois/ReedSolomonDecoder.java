package math.galois;

/**
 * Reed-Solomon error correction over a GenericGF, handed on to ZXing's ReedSolomonDecoder.
 */
public final class ReedSolomonDecoder {

    private final com.google.zxing.common.reedsolomon.ReedSolomonDecoder decoder;

    public ReedSolomonDecoder(GenericGF field) {
        this.decoder = new com.google.zxing.common.reedsolomon.ReedSolomonDecoder(field.getField());
    }

    /**
     * Corrects received in place. Its last twoS values are the error-correction codewords, and up to
     * twoS / 2 wrong values can be repaired.
     */
    public void decode(int[] received, int twoS) throws ReedSolomonException {
        try {
            decoder.decode(received, twoS);
        } catch (com.google.zxing.common.reedsolomon.ReedSolomonException e) {
            throw new ReedSolomonException(e);
        }
    }
}
