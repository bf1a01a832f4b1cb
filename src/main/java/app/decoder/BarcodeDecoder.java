package app.decoder;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import com.google.zxing.common.DecoderResult;

import java.util.Map;

public final class BarcodeDecoder {

    private final ReedSolomonDecoder decoder;

    public BarcodeDecoder() {
        decoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
    }

    // mode 0 corrects every codeword, mode 1 only the even ones and mode 2 only the odd ones
    private void correctErrors(byte[] codewordBytes, int start, int dataCodewords, int ecCodewords, int mode)
            throws ChecksumException {

        int codewords = dataCodewords + ecCodewords;
        // Modes 1 and 2 each take every other codeword, so the block is half as long: 84+40
        // codewords give 62 values with 20 error-correction codewords.
        int divisor = mode == 0 ? 1 : 2;

        int[] codewordsInts = new int[codewords / divisor];
        for (int i = 0; i < codewords; i++) {
            if (mode == 0 || i % 2 == (mode - 1)) {
                codewordsInts[i / divisor] = codewordBytes[i + start] & 0xFF;
            }
        }
        try {
            // The corrected values are read back from codewordsInts, and any uncorrectable block
            // surfaces as ChecksumException.
            decoder.decode(codewordsInts, ecCodewords / divisor);
        } catch (ReedSolomonException ignored) {
            throw ChecksumException.getChecksumInstance();
        }
        // Copy back into array of bytes -- only need to worry about the bytes that were data
        // We don't care about errors in the error-correction codewords
        for (int i = 0; i < dataCodewords; i++) {
            if (mode == 0 || i % 2 == (mode - 1)) {
                codewordBytes[i + start] = (byte) codewordsInts[i / divisor];
            }
        }
    }

    public DecoderResult decode(BitMatrix bits, Map<DecodeHintType,?> hints) throws FormatException, ChecksumException {
        BitStreamExtractor bsExtractor = new BitStreamExtractor(bits);
        byte[] codewordBytes = bsExtractor.extract();

        // read mode
        correctErrors(codewordBytes, 0, 10, 10, 0);
        int mode = codewordBytes[0] & 0x0F;

        int newLength;
        if (mode == 2 || mode == 3 || mode == 4) {
            // Even and odd positions from byte 20 are two separate error-correction blocks, so
            // each must be corrected on its own.
            correctErrors(codewordBytes, 20, 84, 40, 1);
            correctErrors(codewordBytes, 20, 84, 40, 2);
            // 10 primary data bytes plus 84 secondary data bytes.
            newLength = 94;
        } else if (mode == 5) {
            correctErrors(codewordBytes, 20, 68, 56, 1);
            correctErrors(codewordBytes, 20, 68, 56, 2);
            // 10 primary data bytes plus 68 secondary data bytes.
            newLength = 78;
        } else {
            // Only modes 2 to 5 have a known layout.
            throw FormatException.getFormatInstance();
        }

        // Decode the contents of that stream of bytes
        byte[] newCodewordBytes = new byte[newLength];
        System.arraycopy(codewordBytes, 0, newCodewordBytes, 0, 10);
        // Skips bytes 10 to 19, the primary error-correction codewords, so the data bytes sit back
        // to back.
        System.arraycopy(codewordBytes, 20, newCodewordBytes, 10, newCodewordBytes.length - 10);

        return BitStreamParser.parse(newCodewordBytes, mode);
    }
}
