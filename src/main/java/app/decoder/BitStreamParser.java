/*
 * Works in two stages. A static block builds SETS, one 64-entry table per code set, where each
 * entry is a character code from 0 to 255 or a negative function value. parse then picks the
 * codeword range by mode. message walks that range while tracking the current set, the latched set
 * and a shift countdown. Modes 2 and 3 first decode the 60-bit primary and then splice its fields
 * into the secondary text. Bad input ends in FormatException: an unknown mode, too few codewords
 * after NS or ECI, or a bad postcode.
 */
package app.decoder;

import com.google.zxing.FormatException;
import com.google.zxing.common.ECIStringBuilder;

import com.google.zxing.common.DecoderResult;

/**
 * Turns the corrected data codewords of a MaxiCode symbol into text, following ISO/IEC 16023:
 * code sets A to E with their shifts, latches and lock-ins, numeric shift and ECI, and in modes 2
 * and 3 the structured carrier message of the primary codewords.
 */
final class BitStreamParser {

    /**
     * Separators placed into the output as characters: set E sends them, and structuredMessage
     * uses them between its fields and in the header test.
     */
    private static final char FS = '\u001C';
    private static final char GS = '\u001D';
    private static final char RS = '\u001E';

    // Function values of the code sets; characters are 0 to 255, so these stay apart.
    private static final int ECI = -1;
    private static final int NS = -2;
    private static final int PAD = -3;
    private static final int LATCH_A = -4;
    private static final int LATCH_B = -5;
    private static final int LOCK_IN = -6;
    private static final int TWO_SHIFT_A = -7;
    private static final int THREE_SHIFT_A = -8;
    /** SHIFT_A - set shifts to set (0 = A ... 4 = E). */
    private static final int SHIFT_A = -10;
    /**
     * SHIFT_B to SHIFT_E are -11 to -14, so one test, value <= SHIFT_A, catches all five shifts,
     * and SHIFT_A - value turns each into its set index.
     */
    private static final int SHIFT_B = SHIFT_A - 1;
    private static final int SHIFT_C = SHIFT_A - 2;
    private static final int SHIFT_D = SHIFT_A - 3;
    private static final int SHIFT_E = SHIFT_A - 4;

    private static final int SET_A = 0;
    private static final int SET_B = 1;

    /** Value of each of the 64 symbol values in code sets A to E (Table 1 of the standard). */
    private static final int[][] SETS = new int[5][64];

    static {
        int[] a = SETS[0];
        a[0] = '\r';
        // Values 1 to 26 become 'A' to 'Z'.
        run(a, 1, 'A', 26);
        common(a);
        a[32] = ' ';
        a[33] = PAD;
        // Values 34 to 58 are the 25 consecutive codes starting at '"'.
        run(a, 34, '"', 25);
        tail(a, SHIFT_B, SHIFT_C, SHIFT_D, SHIFT_E, LATCH_B);

        int[] b = SETS[1];
        run(b, 0, '`', 27);
        common(b);
        put(b, 32, '{', PAD, '}', '~', 0x7F);
        run(b, 37, ';', 5);
        run(b, 42, '[', 5);
        // Fills values 47 to 58 in order, which includes two pads and the multi-character shifts
        // of set B.
        put(b, 47, ' ', ',', '.', '/', ':', '@', '!', '|', PAD, TWO_SHIFT_A, THREE_SHIFT_A, PAD);
        tail(b, SHIFT_A, SHIFT_C, SHIFT_D, SHIFT_E, LATCH_A);

        int[] c = SETS[2];
        // Values 0 to 26 become 0xC0 to 0xDA.
        run(c, 0, 0xC0, 27);
        common(c);
        run(c, 32, 0xDB, 5);
        put(c, 37, 0xAA, 0xAC, 0xB1, 0xB2, 0xB3, 0xB5, 0xB9, 0xBA, 0xBC, 0xBD, 0xBE);
        run(c, 48, 0x80, 10);
        put(c, 58, LATCH_A, ' ', LOCK_IN, SHIFT_D, SHIFT_E, LATCH_B);

        int[] d = SETS[3];
        run(d, 0, 0xE0, 27);
        common(d);
        run(d, 32, 0xFB, 5);
        put(d, 37, 0xA1, 0xA8, 0xAB, 0xAF, 0xB0, 0xB4, 0xB7, 0xB8, 0xBB, 0xBF);
        run(d, 47, 0x8A, 11);
        put(d, 58, LATCH_A, ' ', SHIFT_C, LOCK_IN, SHIFT_E, LATCH_B);

        int[] e = SETS[4];
        // Values 0 to 26 become the control codes 0x00 to 0x1A.
        run(e, 0, 0x00, 27);
        put(e, 27, ECI, PAD, PAD, 0x1B, NS, FS, GS, RS, 0x1F, 0x9F);
        put(e, 37, 0xA0, 0xA2, 0xA3, 0xA4, 0xA5, 0xA6, 0xA7, 0xA9, 0xAD, 0xAE, 0xB6);
        run(e, 48, 0x95, 10);
        put(e, 58, LATCH_A, ' ', SHIFT_C, SHIFT_D, LOCK_IN, LATCH_B);
    }

    private BitStreamParser() {
    }

    private static void run(int[] set, int from, int first, int count) {
        for (int i = 0; i < count; i++) {
            // Fills count consecutive codes; for example run(a, 1, 'A', 26) sets a[1] = 'A' up to
            // a[26] = 'Z'.
            set[from + i] = first + i;
        }
    }

    private static void put(int[] set, int from, int... values) {
        // Copies the values in order, so the number of values decides how many slots are filled.
        System.arraycopy(values, 0, set, from, values.length);
    }

    /** Values 27 to 31, the same in code sets A to D. */
    private static void common(int[] set) {
        put(set, 27, ECI, FS, GS, RS, NS);
    }

    /** Values 59 to 63 of code sets A and B. */
    private static void tail(int[] set, int... values) {
        put(set, 59, values);
    }

    /**
     * @param bytes the 10 primary data codewords followed by the secondary data codewords (84, or 68
     *              in mode 5)
     * @param mode  the mode read from the first codeword
     */
    static DecoderResult parse(byte[] bytes, int mode) throws FormatException {
        // Modes other than 2 to 5 are rejected.
        String text;
        switch (mode) {
            case 2:
            case 3:
                text = structuredMessage(bytes, mode);
                break;
            case 4:
                // Index 0 holds the mode, so 9 primary plus 84 secondary codewords run from 1 to
                // 93.
                text = message(bytes, 1, 93);
                break;
            case 5:
                // 9 primary plus 68 secondary codewords.
                text = message(bytes, 1, 77);
                break;
            default:
                throw FormatException.getFormatInstance();
        }
        // The mode text goes in the slot zxing's DecoderResult uses for the error-correction
        // level.
        return new DecoderResult(bytes, text, null, String.valueOf(mode));
    }

    /**
     * Modes 2 and 3 keep a postal code, a country code and a class of service in the primary
     * codewords. Read as one 60-bit number whose lowest six bits are codeword 0, it holds the mode
     * in bits 0 to 3, the postal code in bits 4 to 39 (mode 2: a 30-bit number, then its digit
     * count in 6 bits; mode 3: six code set A characters, the first one highest), the country in
     * bits 40 to 49 and the class of service in bits 50 to 59. They are sent as "postcode GS country
     * GS class GS" ahead of the secondary message, or after its first 9 characters when it opens
     * with the "[)>" RS "01" GS yy header.
     */
    private static String structuredMessage(byte[] bytes, int mode) throws FormatException {
        long primary = 0;
        for (int i = 9; i >= 0; i--) {
            // Codeword 9 is shifted in first, so codeword 0 ends up in the lowest six bits, and
            // its low four bits are the mode.
            primary = (primary << 6) | (bytes[i] & 0x3F);
        }
        long postal = (primary >>> 4) & ((1L << 36) - 1);
        int country = (int) ((primary >>> 40) & 0x3FF);
        int service = (int) ((primary >>> 50) & 0x3FF);

        String postcode;
        if (mode == 2) {
            long number = postal & ((1L << 30) - 1);
            // The top six bits can reach 63, so any count above 10 is rejected.
            int digits = (int) (postal >>> 30);
            if (digits > 10) {
                throw FormatException.getFormatInstance();
            }
            // For example, 5 digits and number 1234 give "01234". A number longer than its count
            // prints in full, and a count of 0 gives an empty postcode.
            postcode = digits == 0 ? "" : String.format("%0" + digits + "d", number);
        } else {
            StringBuilder code = new StringBuilder(6);
            for (int k = 5; k >= 0; k--) {
                // k runs from 5 down, so the highest six bits give the first character. Any
                // function value is rejected.
                int value = SETS[SET_A][(int) ((postal >>> (6 * k)) & 0x3F)];
                if (value < 0) {
                    throw FormatException.getFormatInstance();
                }
                code.append((char) value);
            }
            postcode = code.toString();
        }

        // Both numbers are padded to three digits; values up to 1023 can print four.
        String fields = postcode + GS + String.format("%03d", country) + GS
                + String.format("%03d", service) + GS;
        StringBuilder text = new StringBuilder(message(bytes, 10, 84));
        if (text.toString().startsWith("[)>" + RS + "01" + GS)) {
            // The header is 9 characters long. Math.min keeps the insert in range when the text is
            // only 7 or 8 characters long.
            text.insert(Math.min(9, text.length()), fields);
        } else {
            text.insert(0, fields);
        }
        return text.toString();
    }

    /**
     * Decodes count codewords from start. A latch changes the set until the next latch; a shift
     * changes it for one character (two or three for 2 Shift A and 3 Shift A); a lock-in read
     * while shifted keeps the shifted set. Pads carry nothing.
     */
    private static String message(byte[] bytes, int start, int count) throws FormatException {
        ECIStringBuilder text = new ECIStringBuilder(count);
        int set = SET_A;
        // Where the set returns after a shift; changed only by a latch or a lock-in.
        int latched = SET_A;
        // How many more characters the shifted set applies to; 0 means not shifted.
        int shifted = 0;
        int end = start + count;
        for (int i = start; i < end; i++) {
            // Only the low six bits of each byte are used.
            int value = SETS[set][bytes[i] & 0x3F];
            if (value <= SHIFT_A) {
                // A shift read while already shifted replaces the earlier one with a count of 1.
                set = SHIFT_A - value;
                shifted = 1;
                continue;
            }
            switch (value) {
                case LATCH_A:
                    set = latched = SET_A;
                    shifted = 0;
                    // continue skips the countdown at the bottom, so functions never use up a
                    // shifted character.
                    continue;
                case LATCH_B:
                    set = latched = SET_B;
                    shifted = 0;
                    continue;
                case LOCK_IN:
                    latched = set;
                    shifted = 0;
                    continue;
                case TWO_SHIFT_A:
                case THREE_SHIFT_A:
                    set = SET_A;
                    shifted = value == TWO_SHIFT_A ? 2 : 3;
                    continue;
                case NS:
                    // The next five codewords are a 30-bit number, sent as nine digits.
                    if (i + 5 >= end) {
                        throw FormatException.getFormatInstance();
                    }
                    long number = 0;
                    for (int k = 1; k <= 5; k++) {
                        number = (number << 6) | (bytes[i + k] & 0x3F);
                    }
                    // For example, the codewords 0, 0, 0, 0, 42 give "000000042". Values of 10^9
                    // and above, which 30 bits allow, print ten digits.
                    text.append(String.format("%09d", number));
                    // Together with the loop's i++, this moves past all five number codewords.
                    i += 5;
                    break;
                case ECI:
                    // Returns the last ECI codeword, which the loop's i++ then steps past.
                    i = readEci(bytes, i + 1, end, text);
                    break;
                case PAD:
                    // A pad adds no text, but it still reaches the countdown and so ends a pending
                    // shift.
                    break;
                default:
                    text.append((char) value);
                    break;
            }
            // NS, ECI, pads and characters each use up one shifted position. When the count
            // reaches 0, the latched set returns.
            if (shifted > 0 && --shifted == 0) {
                set = latched;
            }
        }
        return text.toString();
    }

    /**
     * The ECI number follows in one to four codewords, told apart by the first one's leading bits:
     * 0xxxxx, 10xxxx, 110xxx or 111xxx. Returns the index of the last codeword read.
     */
    private static int readEci(byte[] bytes, int i, int end, ECIStringBuilder text) throws FormatException {
        if (i >= end) {
            throw FormatException.getFormatInstance();
        }
        int first = bytes[i] & 0x3F;
        int more;
        int value;
        if ((first & 0x20) == 0) {
            more = 0;
            // 0xxxxx carries the value itself, 0 to 31.
            value = first;
        } else if ((first & 0x10) == 0) {
            more = 1;
            // For example, first 0x23 (100011) gives 3, and a next codeword of 5 makes (3 << 6) |
            // 5 = 197.
            value = first & 0x0F;
        } else if ((first & 0x08) == 0) {
            more = 2;
            value = first & 0x07;
        } else {
            more = 3;
            // Like 110xxx, only the low three bits count, but three more codewords follow, for 21
            // bits in all.
            value = first & 0x07;
        }
        // Every follow-on codeword must lie before end.
        if (i + more >= end) {
            throw FormatException.getFormatInstance();
        }
        for (int k = 1; k <= more; k++) {
            value = (value << 6) | (bytes[i + k] & 0x3F);
        }
        text.appendECI(value);
        return i + more;
    }
}
