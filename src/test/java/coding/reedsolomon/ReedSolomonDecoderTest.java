/*
 * Builds Reed-Solomon words modulo 929 by hand and gives them, clean or with codewords changed, to
 * ReedSolomonDecoder.decode, which the tests expect to repair the array in place and return how
 * many codewords it fixed. pow and encode make the reference word, and isCodeword checks that a
 * result vanishes at every root 3^1 to 3^8. That check is used when five errors lead the decoder
 * to another word. Fixed Random seeds keep every trial repeatable.
 */
package coding.reedsolomon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.ChecksumException;

import org.junit.Test;

import java.util.Arrays;
import java.util.Random;

/**
 * Error correction over the integers modulo 929 (PDF417's field), on words of 8 data and 8
 * error-correction codewords. The words are encoded here with plain modular arithmetic, apart from
 * the code under test.
 */
public class ReedSolomonDecoderTest {

    /**
     * Prime, so every nonzero value has an inverse and the arithmetic forms a field.
     */
    private static final int P = 929;
    /**
     * Eight check codewords allow up to four wrong codewords to be corrected.
     */
    private static final int EC = 8;
    private static final int[] DATA = {555, 572, 291, 362, 385, 360, 760, 332};

    /**
     * Square-and-multiply with long products; for pow(3, 2) the low bit is 0, x becomes 9, then
     * result takes 9.
     */
    private static int pow(int base, int exponent) {
        long result = 1;
        long x = base % P;
        for (int e = exponent; e > 0; e >>= 1) {
            if ((e & 1) == 1) {
                result = result * x % P;
            }
            x = x * x % P;
        }
        return (int) result;
    }

    /**
     * data * x^ec minus its remainder by prod (x - 3^i), i = 1..ec: every 3^i is then a root.
     */
    private static int[] encode(int[] data, int ec) {
        // g starts as 1 and is multiplied by (x - 3^i) each round: next[j] takes g[j] and
        // next[j+1] adds -root times g[j], P - root being -root mod 929, so after round 1 g is {1,
        // 926}.
        int[] g = {1};
        for (int i = 1; i <= ec; i++) {
            int root = pow(3, i);
            int[] next = new int[g.length + 1];
            for (int j = 0; j < g.length; j++) {
                next[j] = (next[j] + g[j]) % P;
                next[j + 1] = (int) ((next[j + 1] + (long) (P - root) * g[j]) % P);
            }
            g = next;
        }
        int[] word = Arrays.copyOf(data, data.length + ec);
        // Long division of data followed by ec zeros by the monic g; each step cancels the leading
        // coefficient c, leaving the remainder in the last ec places.
        int[] rem = word.clone();
        for (int i = 0; i < data.length; i++) {
            int c = rem[i];
            for (int j = 0; j < g.length; j++) {
                rem[i + j] = (int) ((rem[i + j] + (long) (P - c) * g[j]) % P);
            }
        }
        for (int j = 0; j < ec; j++) {
            // Check codewords are the negated remainder, so the word is a multiple of g; the final
            // % P turns a zero remainder into 0 rather than 929.
            word[data.length + j] = (P - rem[data.length + j]) % P;
        }
        return word;
    }

    private static boolean isCodeword(int[] word) {
        for (int i = 1; i <= EC; i++) {
            long s = 0;
            for (int p = 0; p < word.length; p++) {
                // Evaluates the word as a polynomial at 3^i, word[p] being the coefficient of
                // x^(length-1-p); a zero for every i means every root of g is a root of the word.
                s = (s + (long) word[p] * pow(3, (word.length - 1 - p) * i)) % P;
            }
            if (s != 0) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void cleanWordIsLeftAsItIs() throws Exception {
        int[] word = encode(DATA, EC);
        // ZXing's PDF417 error correction agrees that the word is clean.
        assertEquals(0, new com.google.zxing.pdf417.decoder.ec.ErrorCorrection().decode(word.clone(), EC, null));

        int[] received = word.clone();
        // A clean word gives zero corrections and the array is left unchanged.
        assertEquals(0, new ReedSolomonDecoder().decode(received, EC, null));
        assertArrayEquals(word, received);
    }

    @Test
    public void correctsUpToHalfTheErrorCodewords() throws Exception {
        Random random = new Random(13);
        int[] word = encode(DATA, EC);
        for (int trial = 0; trial < 200; trial++) {
            int[] received = word.clone();
            // Cycles through 1, 2, 3 and 4 errors, never more than half of EC.
            int errors = 1 + trial % 4;
            int placed = 0;
            while (placed < errors) {
                int p = random.nextInt(word.length);
                // Only untouched positions take an error, so the count equals the number of
                // distinct wrong codewords.
                if (received[p] == word[p]) {
                    // Adds 1 to 928 modulo 929, so the new value always differs from the original.
                    received[p] = (word[p] + 1 + random.nextInt(P - 1)) % P;
                    placed++;
                }
            }
            assertEquals(errors, new ReedSolomonDecoder().decode(received, EC, null));
            assertArrayEquals(word, received);
        }
    }

    /**
     * With five errors no correction can be trusted: the decoder either gives up with a
     * ChecksumException or lands on a different valid word, and never fails in any other way.
     */
    @Test
    public void fiveErrorsEndInChecksumExceptionOrAValidWord() {
        Random random = new Random(7);
        int[] word = encode(DATA, EC);
        int failures = 0;
        for (int trial = 0; trial < 500; trial++) {
            int[] received = word.clone();
            int placed = 0;
            while (placed < 5) {
                int p = random.nextInt(word.length);
                if (received[p] == word[p]) {
                    received[p] = (word[p] + 1 + random.nextInt(P - 1)) % P;
                    placed++;
                }
            }
            try {
                new ReedSolomonDecoder().decode(received, EC, null);
                // A word the decoder accepts must at least be a valid codeword, even if not the
                // one sent.
                assertTrue(isCodeword(received));
            } catch (ChecksumException e) {
                failures++;
            }
        }
        // Some of the 500 trials must be refused, so the give-up path is really exercised.
        assertTrue(failures > 0);
    }

    /**
     * Five errors chosen so that syndromes 5 to 8 vanish: the Euclidean step then leaves a
     * constant locator, which places no error although the word is wrong.
     */
    @Test
    public void fiveErrorsWithAConstantLocatorThrowChecksumException() {
        int[] word = encode(DATA, EC);
        // Pins the encoder's output; received below differs from it in exactly five positions, 1,
        // 4, 6, 9 and 13.
        assertArrayEquals(new int[]{555, 572, 291, 362, 385, 360, 760, 332, 682, 15, 880, 566, 859, 713, 724, 518}, word);
        int[] received = {555, 613, 291, 362, 721, 360, 748, 332, 682, 494, 880, 566, 859, 714, 724, 518};
        try {
            new ReedSolomonDecoder().decode(received, EC, null);
            fail("expected ChecksumException");
        } catch (ChecksumException expected) {
            // expected
        }
    }
}
