/*
 * Builds MaxiCode symbols bit by bit from chosen codewords, then checks that BarcodeDecoder reads
 * back the expected text and mode, repairs damage and fails as it should. ZXing's decoder serves
 * as a second reader. The static block first learns from BitStreamExtractor itself which module
 * holds each of the 864 bits. setA, structuredPrimary and textSymbol form the message codewords,
 * codewords adds Reed-Solomon error correction and interleaving, and symbol sets the modules.
 * flipCodeword damages the finished matrix.
 */
package app.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import org.junit.Test;

import java.util.Arrays;

import com.google.zxing.common.DecoderResult;

/**
 * MaxiCode symbols built here from known codewords: the error-correction codewords come from
 * ZXing's Reed-Solomon encoder over GF(64), and the modules are placed where BitStreamExtractor
 * reads them. ZXing's own MaxiCode decoder reads the same matrices as a check that they are laid
 * out as the standard says.
 */
public class BarcodeDecoderTest {

    /**
     * PAD fills unused data codewords. The constants after it are control codewords, and the
     * expected strings in the tests show their effect; for example, SHIFT_B then 2 reads as "b".
     */
    private static final int PAD = 33;
    private static final int SHIFT_B = 59;
    private static final int LATCH_B = 63;
    /**
     * NS is followed by five codewords that hold a 30-bit number, printed as nine digits.
     */
    private static final int NS = 31;
    /**
     * FS, GS and RS come out as the control characters U+001C, U+001D and U+001E.
     */
    private static final int FS = 28;
    private static final int GS = 29;
    private static final int RS = 30;

    /** Module {x, y} of each of the 864 bits, found by asking the extractor about every module. */
    private static final int[][] MODULES = new int[864][];

    static {
        // The grid is 30 modules wide and 33 rows high. Each module is set on its own, and the
        // extractor tells which codeword bit it lands in. Modules the extractor does not read give
        // all-zero codewords and are not recorded.
        for (int y = 0; y < 33; y++) {
            for (int x = 0; x < 30; x++) {
                BitMatrix one = new BitMatrix(30, 33);
                one.set(x, y);
                byte[] codewords = new BitStreamExtractor(one).extract();
                for (int c = 0; c < codewords.length; c++) {
                    if (codewords[c] != 0) {
                        // Bits are numbered from each codeword's highest of six bits, so a lone
                        // set bit with t trailing zeros is bit 5 - t of that codeword. For
                        // example, codeword 2 with value 8 (t = 3) is bit 2 * 6 + 2 = 14.
                        MODULES[c * 6 + 5 - Integer.numberOfTrailingZeros(codewords[c])] = new int[]{x, y};
                    }
                }
            }
        }
    }

    /** Code set A values of letters, digits and spaces. */
    private static int[] setA(String text) {
        int[] values = new int[text.length()];
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A space is 32, A to Z are 1 to 26 and the digits 0 to 9 are 48 to 57, so "A1 " gives
            // 1, 49, 32.
            values[i] = c == ' ' ? 32 : c >= 'A' && c <= 'Z' ? c - 'A' + 1 : 48 + (c - '0');
        }
        return values;
    }

    /**
     * Joins the arrays into one new array, in argument order.
     */
    private static int[] concat(int[]... parts) {
        int length = 0;
        for (int[] part : parts) {
            length += part.length;
        }
        int[] all = new int[length];
        int at = 0;
        for (int[] part : parts) {
            System.arraycopy(part, 0, all, at, part.length);
            at += part.length;
        }
        return all;
    }

    /**
     * The 144 codewords of a symbol: 10 primary data codewords (the mode in the low bits of the
     * first) with 10 error-correction codewords, then the secondary data (84 codewords, 68 in mode
     * 5, padded) split into even and odd positions, each with its own error correction.
     */
    private static int[] codewords(int[] primary, int[] secondary, int mode) {
        // Mode 5 trades data for error correction, with 68 data and 56 error-correction secondary
        // codewords instead of 84 and 40. Either way the total is 20 + 124 = 144.
        int dataCount = mode == 5 ? 68 : 84;
        int ecCount = mode == 5 ? 56 : 40;
        int[] all = new int[144];

        // The encoder fills the last 10 of the 20 entries with error correction for the first 10,
        // which hold the primary message.
        int[] block = Arrays.copyOf(primary, 20);
        new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64).encode(block, 10);
        System.arraycopy(block, 0, all, 0, 20);

        int[] data = Arrays.copyOf(secondary, dataCount);
        // Secondary data shorter than the data count is padded with PAD. For example, "HELLO
        // MAXICODE 123" in mode 4 leaves 9 secondary codewords and 75 pads.
        Arrays.fill(data, secondary.length, dataCount, PAD);
        // Even and odd data positions form two blocks of 62 codewords each: 42 data and 20 error
        // correction, or 34 and 28 in mode 5. Each block is encoded on its own and written back
        // interleaved. Data goes at 20 + 2j + parity, and error correction follows all the data at
        // 20 + dataCount + 2j + parity.
        for (int parity = 0; parity < 2; parity++) {
            int[] half = new int[(dataCount + ecCount) / 2];
            for (int j = 0; j < dataCount / 2; j++) {
                half[j] = data[2 * j + parity];
            }
            new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64).encode(half, ecCount / 2);
            for (int j = 0; j < dataCount / 2; j++) {
                all[20 + 2 * j + parity] = half[j];
            }
            for (int j = 0; j < ecCount / 2; j++) {
                all[20 + dataCount + 2 * j + parity] = half[dataCount / 2 + j];
            }
        }
        return all;
    }

    private static BitMatrix symbol(int[] codewords) {
        BitMatrix bits = new BitMatrix(30, 33);
        for (int bit = 0; bit < 864; bit++) {
            // Bit b is bit 5 - b % 6 of codeword b / 6, the numbering the static block learned, so
            // a codeword of 32 sets only the module of its first bit.
            if ((codewords[bit / 6] & (1 << (5 - bit % 6))) != 0) {
                bits.set(MODULES[bit][0], MODULES[bit][1]);
            }
        }
        return bits;
    }

    /** Modes 4 and 5: the first primary codeword is the mode, the message starts in the next. */
    private static BitMatrix textSymbol(int mode, int[] message) {
        int[] primary = new int[10];
        primary[0] = mode;
        // Messages shorter than 9 are padded so the primary always holds 9 message codewords.
        // "MODE" gives 4 letters and 5 PADs and an empty secondary, which codewords then pads
        // fully.
        int[] padded = Arrays.copyOf(message, Math.max(message.length, 9));
        Arrays.fill(padded, message.length, padded.length, PAD);
        System.arraycopy(padded, 0, primary, 1, 9);
        int[] secondary = Arrays.copyOfRange(padded, 9, padded.length);
        return symbol(codewords(primary, secondary, mode));
    }

    /** Modes 2 and 3: the 60-bit structured primary, lowest six bits in the first codeword. */
    private static int[] structuredPrimary(int mode, long postal, int country, int service) {
        // The mode takes bits 0 to 3, the postal field bits 4 to 39, the country bits 40 to 49 and
        // the service bits 50 to 59, which ten 6-bit codewords cover exactly.
        long value = mode | (postal << 4) | ((long) country << 40) | ((long) service << 50);
        int[] primary = new int[10];
        for (int i = 0; i < 10; i++) {
            // Codeword i holds bits 6i to 6i + 5, so primary[0] carries the mode plus the two
            // lowest postal bits.
            primary[i] = (int) ((value >>> (6 * i)) & 0x3F);
        }
        return primary;
    }

    private static String decode(BitMatrix bits) throws Exception {
        // Returns only the text; a test that also needs the mode calls the decoder directly.
        return new BarcodeDecoder().decode(bits, null).getText();
    }

    /**
     * ZXing's own MaxiCode decoder, the reference reader for the same matrix.
     */
    private static String zxing(BitMatrix bits) throws Exception {
        return new com.google.zxing.maxicode.decoder.Decoder().decode(bits).getText();
    }

    private static void flipCodeword(BitMatrix bits, int codeword) {
        // Flipping all six modules turns codeword v into v XOR 63, which always differs from v, so
        // each call makes exactly one wrong codeword.
        for (int bit = codeword * 6; bit < codeword * 6 + 6; bit++) {
            bits.flip(MODULES[bit][0], MODULES[bit][1]);
        }
    }

    @Test
    public void readsAMode4Message() throws Exception {
        BitMatrix bits = textSymbol(4, setA("HELLO MAXICODE 123"));

        DecoderResult result = new BarcodeDecoder().decode(bits, null);

        assertEquals("HELLO MAXICODE 123", result.getText());
        // The decoder reports the symbol's mode as its error-correction level text.
        assertEquals("4", result.getECLevel());
        assertEquals("HELLO MAXICODE 123", zxing(bits));
    }

    @Test
    public void readsShiftsLatchesAndNumericShiftInMode5() throws Exception {
        int number = 123456789;
        // The number splits into five 6-bit codewords, highest first: 123456789 gives 7, 22, 60,
        // 52 and 21. After LATCH_B the codewords stay in code set B, where 32 reads as "{" and 4
        // as "d".
        int[] message = {
                1, SHIFT_B, 2,
                NS, (number >>> 24) & 0x3F, (number >>> 18) & 0x3F, (number >>> 12) & 0x3F,
                (number >>> 6) & 0x3F, number & 0x3F,
                LATCH_B, 3, 32, 4, FS,
        };
        BitMatrix bits = textSymbol(5, message);

        assertEquals("Ab123456789c{d\u001C", decode(bits));
        assertEquals(zxing(bits), decode(bits));
    }

    @Test
    public void structuredModesPlaceThePrimaryFields() throws Exception {
        // The postal field holds 152382802 in its low 30 bits and 9 above them, matching the nine
        // digits in the expected text.
        long zip = 152382802L | (9L << 30);
        // The country 840 and the service 1 come out as "840" and "001", three digits each.
        int[] primary = structuredPrimary(2, zip, 840, 1);
        // "[)>" RS "01" GS "96" then "1Z9"
        int[] secondary = concat(new int[]{SHIFT_B, 42, 41, SHIFT_B, 40, RS, 48, 49, GS}, setA("961Z9"));
        BitMatrix bits = symbol(codewords(primary, secondary, 2));

        // mode 2 puts them after the message header
        String expected = "[)>\u001E01\u001D96" + "152382802\u001D840\u001D001\u001D" + "1Z9";
        assertEquals(expected, decode(bits));
        assertEquals(expected, zxing(bits));

        // mode 3 puts them first, with an alphanumeric postal code
        int[] code = setA("K1A0B1");
        long postal = 0;
        // Each set A value takes six bits, first character highest, so the six characters fill the
        // 36-bit postal field.
        for (int value : code) {
            postal = (postal << 6) | value;
        }
        bits = symbol(codewords(structuredPrimary(3, postal, 124, 66), setA("HI"), 3));

        assertEquals("K1A0B1\u001D124\u001D066\u001DHI", decode(bits));
        assertEquals(zxing(bits), decode(bits));
    }

    /**
     * Five wrong primary codewords and ten wrong codewords in each secondary half are as many as
     * their error correction can repair.
     */
    @Test
    public void repairsDamagedCodewords() throws Exception {
        BitMatrix bits = textSymbol(4, setA("DAMAGED BUT READABLE 42"));
        // Indexes 0 to 19 are the primary data and its error correction. Five wrong codewords are
        // as many as its 10 error-correction codewords can correct.
        for (int codeword : new int[]{0, 3, 9, 12, 19}) {
            flipCodeword(bits, codeword);
        }
        // 20 + 4j is always even and 21 + 8j always odd, so each interleaved half gets ten wrong
        // codewords, matching its 20 error-correction codewords.
        for (int j = 0; j < 10; j++) {
            flipCodeword(bits, 20 + 4 * j);
            flipCodeword(bits, 21 + 8 * j);
        }

        assertEquals("DAMAGED BUT READABLE 42", decode(bits));
    }

    /** Seven wrong primary codewords, or twelve in one secondary half, are too many. */
    @Test
    public void tooManyErrorsThrowChecksumException() throws Exception {
        BitMatrix primary = textSymbol(4, setA("TOO MANY ERRORS"));
        // Seven wrong codewords in the primary block are more than the five it can repair.
        for (int codeword : new int[]{0, 2, 4, 6, 8, 10, 12}) {
            flipCodeword(primary, codeword);
        }
        BitMatrix secondary = textSymbol(4, setA("TOO MANY ERRORS"));
        // 21 + 2j is odd for every j, so all twelve land in the odd half, two more than its ten.
        for (int j = 0; j < 12; j++) {
            flipCodeword(secondary, 21 + 2 * j);
        }
        // Each matrix has errors in only one block, so each block's failure is checked on its own.
        for (BitMatrix bits : new BitMatrix[]{primary, secondary}) {
            try {
                decode(bits);
                fail("expected ChecksumException");
            } catch (ChecksumException expected) {
                // expected
            }
        }
    }

    @Test
    public void modeWithoutALayoutThrowsFormatException() throws Exception {
        // textSymbol still writes valid error correction, so only the mode value can make the
        // decoder refuse. These modes get the 84/40 layout because they are not 5.
        for (int mode : new int[]{0, 1, 6, 7}) {
            BitMatrix bits = textSymbol(mode, setA("MODE"));
            try {
                decode(bits);
                fail("expected FormatException for mode " + mode);
            } catch (FormatException expected) {
                // expected
            }
        }
    }
}
