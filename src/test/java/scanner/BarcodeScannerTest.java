/*
 * Feeds the scanner synthetic NV21 preview frames carrying codes drawn by ZXing's writers, and
 * checks which formats come back through its callback. The callback stops the scanner after each
 * result, so the test calls start again before every frame it expects to be read. The assertions
 * read the result lists right after onPreviewFrame returns, so they rely on a frame being decoded
 * within that call.
 */
package scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanner stand-in fed with frames holding codes drawn by ZXing's writers. It needs no part of
 * the app, so a plain Application runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarcodeScannerTest {

    private final List<BarcodeResult> results = new ArrayList<BarcodeResult>();
    private final List<List<ResultPoint>> pointLists = new ArrayList<List<ResultPoint>>();
    private Activity activity;
    private FrameLayout holder;
    private BarcodeScanner scanner;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        holder = new FrameLayout(activity);
        // The callback reads the scanner field when it runs, which is after this assignment, since
        // results only come from later onPreviewFrame calls.
        scanner = new BarcodeScanner(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                results.add(result);
                // as the camera screen does: no further results once a code is read
                scanner.stop();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> points) {
                pointLists.add(points);
            }
        }, holder, activity);
    }

    /**
     * The code drawn dark on light in the middle of a 320 x 240 frame: the frame's luminance plane
     * followed by the half-size chroma plane of NV21.
     */
    private static byte[] frame(BarcodeFormat format, String text) throws Exception {
        int width = 320;
        int height = 240;
        // The matrix may come out larger than the 200 by 100 asked for when the code needs more
        // room, so placement uses its actual width and height.
        BitMatrix code = new MultiFormatWriter().encode(text, format, 200, 100);
        // NV21 holds width*height luminance bytes, then half as many chroma bytes: 320*240 = 76800
        // plus 38400 gives 115200.
        byte[] nv21 = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 0xE0);
        // Centres the code: a 200 by 100 matrix gives left = (320 - 200) / 2 = 60 and top = (240 -
        // 100) / 2 = 70.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Luminance is row-major, so module (x, y) goes to row top + y, column left +
                    // x of the 320-byte rows.
                    nv21[(top + y) * width + left + x] = 0x10;
                }
            }
        }
        return nv21;
    }

    /**
     * The formats the app dispatches on (DataMatrix, QR, Code 128) are reported with their text;
     * others are not reported.
     */
    @Test
    public void readsTheAppsFormatsOnly() throws Exception {
        scanner.start();
        // EAN-13 and PDF417 are valid codes in formats the app does not dispatch on, so neither
        // may produce a result.
        scanner.onPreviewFrame(frame(BarcodeFormat.EAN_13, "4006381333931"), 320, 240);
        scanner.onPreviewFrame(frame(BarcodeFormat.PDF_417, "not for this app"), 320, 240);
        assertTrue(results.isEmpty());

        // The surrounding spaces are part of the expected text, so the scanner must report it
        // untrimmed.
        scanner.onPreviewFrame(frame(BarcodeFormat.DATA_MATRIX, "  8290NH2 "), 320, 240);
        scanner.start();
        scanner.onPreviewFrame(frame(BarcodeFormat.QR_CODE, "https://example.invalid/p/42"), 320, 240);
        scanner.start();
        scanner.onPreviewFrame(frame(BarcodeFormat.CODE_128, "R412006"), 320, 240);

        assertEquals(3, results.size());
        assertEquals(BarcodeFormat.DATA_MATRIX, results.get(0).getBarcodeFormat());
        assertEquals("  8290NH2 ", results.get(0).getText());
        assertEquals(BarcodeFormat.QR_CODE, results.get(1).getBarcodeFormat());
        assertEquals("https://example.invalid/p/42", results.get(1).getText());
        assertEquals(BarcodeFormat.CODE_128, results.get(2).getBarcodeFormat());
        assertEquals("R412006", results.get(2).getText());
        // the QR code's finder patterns were reported as possible points on the way
        assertFalse(pointLists.isEmpty());
    }
}
