/*
 * Compares PatternFinder.detect with ZXing's PDF417 detector on symbols drawn by PDF417Writer.
 * bitmap turns a writer matrix into a binarized image that both detectors read. assertSamePoints
 * requires the eight corner points to match exactly, nulls included. The tests cover one symbol,
 * two stacked symbols with multiple detection, a symbol turned 180 degrees, and a symbol too short
 * to report.
 */
package app.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.pdf417.detector.Detector;

import org.junit.Test;

import java.util.List;

/**
 * Start and stop patterns of PDF417 symbols made by ZXing's PDF417Writer. ZXing's own PDF417
 * detector is the reference for where the corners are.
 */
public class PatternFinderTest {

    private static BitMatrix pdf417(String text) throws Exception {
        // Width 400 and height 150 are the sizes asked of the writer for every symbol made here.
        return new PDF417Writer().encode(text, BarcodeFormat.PDF_417, 400, 150);
    }

    /** Black pixels where the matrix is set, white elsewhere. */
    private static BinaryBitmap bitmap(BitMatrix bits) {
        int width = bits.getWidth();
        int height = bits.getHeight();
        // Pixels are opaque ARGB, black for a set module and white otherwise, so the binarizer
        // works only from pure black and white.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = bits.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    private static void assertSamePoints(ResultPoint[] expected, ResultPoint[] actual) {
        // A result is an array of eight points. A slot that is null in the reference must be null
        // here too, and coordinates must match with zero tolerance.
        assertEquals(8, actual.length);
        for (int i = 0; i < 8; i++) {
            if (expected[i] == null) {
                assertNull("point " + i, actual[i]);
            } else {
                assertNotNull("point " + i, actual[i]);
                assertEquals("x of point " + i, expected[i].getX(), actual[i].getX(), 0f);
                assertEquals("y of point " + i, expected[i].getY(), actual[i].getY(), 0f);
            }
        }
    }

    @Test
    public void findsTheCornersZxingFinds() throws Exception {
        BinaryBitmap image = bitmap(pdf417("PDF417 start and stop patterns"));

        // Null hints and false ask for a single symbol; the next test passes true to ask for all
        // of them.
        DetectionResult result = PatternFinder.detect(image, null, false);
        List<ResultPoint[]> expected = Detector.detect(image, null, false).getPoints();

        assertEquals(1, result.getPoints().size());
        assertEquals(1, expected.size());
        assertSamePoints(expected.get(0), result.getPoints().get(0));
        // all eight corners are found on a clean symbol
        for (ResultPoint point : result.getPoints().get(0)) {
            assertNotNull(point);
        }
    }

    @Test
    public void findsEachOfTwoStackedSymbolsWhenAskedForAll() throws Exception {
        BitMatrix top = pdf417("first symbol");
        BitMatrix bottom = pdf417("second symbol, a little longer");
        // Both symbols are copied into one matrix, the second starting at row top.getHeight(), so
        // the image is as wide as the wider symbol and as tall as both together.
        BitMatrix both = new BitMatrix(Math.max(top.getWidth(), bottom.getWidth()), top.getHeight() + bottom.getHeight());
        for (int y = 0; y < top.getHeight(); y++) {
            for (int x = 0; x < top.getWidth(); x++) {
                if (top.get(x, y)) {
                    both.set(x, y);
                }
            }
        }
        for (int y = 0; y < bottom.getHeight(); y++) {
            for (int x = 0; x < bottom.getWidth(); x++) {
                if (bottom.get(x, y)) {
                    both.set(x, top.getHeight() + y);
                }
            }
        }
        BinaryBitmap image = bitmap(both);

        List<ResultPoint[]> found = PatternFinder.detect(image, null, true).getPoints();
        List<ResultPoint[]> expected = Detector.detect(image, null, true).getPoints();

        assertEquals(2, expected.size());
        assertEquals(2, found.size());
        for (int i = 0; i < 2; i++) {
            assertSamePoints(expected.get(i), found.get(i));
        }
        // The second result's first point lies below the top symbol's last row, so results come
        // top first.
        assertTrue(found.get(1)[0].getY() > top.getHeight() - 1);
    }

    @Test
    public void upsideDownSymbolIsFoundOnARotatedCopy() throws Exception {
        BitMatrix upright = pdf417("turned half a turn");
        // The clone keeps the upright matrix for comparison, and rotate180 turns only the copy.
        BitMatrix turned = upright.clone();
        turned.rotate180();
        BinaryBitmap image = bitmap(turned);
        // A copy of the black matrix taken before detection lets the last assertion check that
        // detection left it unchanged.
        BitMatrix before = image.getBlackMatrix().clone();

        DetectionResult result = PatternFinder.detect(image, null, false);
        DetectionResult uprightResult = PatternFinder.detect(bitmap(upright), null, false);

        assertEquals(1, result.getPoints().size());
        // The points refer to the returned, rotated matrix, which shows the symbol upright again.
        for (int y = 0; y < upright.getHeight(); y++) {
            for (int x = 0; x < upright.getWidth(); x++) {
                assertEquals(upright.get(x, y), result.getBits().get(x, y));
            }
        }
        ResultPoint[] expected = uprightResult.getPoints().get(0);
        ResultPoint[] actual = result.getPoints().get(0);
        // Points found on the turned image equal those found on the upright image, so callers need
        // no coordinate conversion.
        for (int i = 0; i < 8; i++) {
            assertEquals(expected[i].getX(), actual[i].getX(), 0f);
            assertEquals(expected[i].getY(), actual[i].getY(), 0f);
        }
        // the caller's matrix is left as it was
        assertEquals(before, image.getBlackMatrix());
    }

    @Test
    public void symbolTooShortIsNotReported() throws Exception {
        // Only the first 8 rows of a symbol: the patterns must run for at least 10 rows.
        BitMatrix full = new PDF417Writer().encode("short", BarcodeFormat.PDF_417, 400, 0);
        // The eight rows from the first dark row are copied to rows 16 to 23 of a 40-row matrix,
        // with white above and below them.
        BitMatrix cut = new BitMatrix(full.getWidth(), 40);
        // getTopLeftOnBit returns x then y of the first set bit, so index 1 is the first dark row.
        int firstDark = full.getTopLeftOnBit()[1];
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < full.getWidth(); x++) {
                if (full.get(x, firstDark + y)) {
                    cut.set(x, 16 + y);
                }
            }
        }

        DetectionResult result = PatternFinder.detect(bitmap(cut), null, false);

        // When nothing is found, the points list is empty, not null.
        assertTrue(result.getPoints().isEmpty());
    }
}
