package barcode;

/**
 * A point in image coordinates found by a detector. It is ZXing's ResultPoint under the name the
 * detector code uses.
 */
public class ResultPoint extends com.google.zxing.ResultPoint {

    public ResultPoint(float x, float y) {
        super(x, y);
    }
}
