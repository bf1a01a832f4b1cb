/*
 * Stands in for the live code scanner of the camera scanner library the app was built with (a
 * scanner view placed in a holder, reporting to a BarcodeCallback). Decoding is handed on to ZXing
 * core's MultiFormatReader, limited to the formats the app handles. While the scanner is started,
 * the camera stand-in (device.CameraFeed) passes it its preview frames through onPreviewFrame.
 */
package scanner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanner implements device.CameraFeed.FrameReceiver {

    private final BarcodeCallback callback;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final List<ResultPoint> possiblePoints = new ArrayList<ResultPoint>();
    private FrameLayout holder;
    private Activity activity;
    private volatile boolean scanning;

    public BarcodeScanner(BarcodeCallback callback, FrameLayout holder, Activity activity) {
        this.callback = callback;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS,
                Arrays.asList(BarcodeFormat.DATA_MATRIX, BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128));
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                possiblePoints.add(point);
            }
        });
        reader.setHints(hints);
        attach(holder, activity);
    }

    /**
     * Moves the scanner to a new holder view and activity, for when they were made anew.
     */
    public void attach(FrameLayout holder, Activity activity) {
        // The holder is only stored: no camera view is put in it, whereas the library's scanner
        // shows its preview there.
        this.holder = holder;
        this.activity = activity;
    }

    public void start() {
        scanning = true;
        device.CameraFeed.startPreview(this);
    }

    public void stop() {
        scanning = false;
        device.CameraFeed.stopPreview(this);
    }

    /**
     * Decodes one preview frame in YUV (NV21) layout, whose first width * height bytes are the
     * luminance, on the caller's thread. A code read is reported with barcodeResult on the activity's
     * UI thread, unless the scanner was stopped in the meantime; points that may belong to a code
     * are reported with possibleResultPoints. Frames that arrive while the scanner is stopped are ignored.
     */
    public synchronized void onPreviewFrame(byte[] data, int width, int height) {
        if (!scanning) {
            return;
        }
        possiblePoints.clear();
        // The whole frame is decoded as delivered, whereas the library first crops it to the
        // framing rectangle and turns it to the display's orientation.
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // nothing readable in this frame
        } finally {
            reader.reset();
        }
        final List<ResultPoint> points = new ArrayList<ResultPoint>(possiblePoints);
        // The result carries no source frame, whereas the library's decoder passes the frame it
        // decoded with each BarcodeResult.
        final BarcodeResult scan = result == null ? null : new BarcodeResult(result, null);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!scanning) {
                    return;
                }
                if (!points.isEmpty()) {
                    callback.possibleResultPoints(points);
                }
                if (scan != null) {
                    callback.barcodeResult(scan);
                }
            }
        });
    }
}
