/*
 * Stands in for a point in a camera frame (ZXing's ResultPoint, under its shrunk name) of the
 * camera scanner library the app was built with.
 */
package w3;

public class o_2 extends com.google.zxing.ResultPoint {

    public o_2(float x, float y) {
        super(x, y);
    }
}
