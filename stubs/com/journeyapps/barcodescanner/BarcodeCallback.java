/*
 * Stands in for the scan callback (BarcodeCallback) of the camera scanner library the app was
 * built with (com.journeyapps:zxing-android-embedded).
 */
package com.journeyapps.barcodescanner;

import com.google.zxing.ResultPoint;

import java.util.List;

public interface BarcodeCallback {

    /**
     * A code was read.
     */
    void barcodeResult(BarcodeResult result);

    /**
     * Points that may belong to a code, seen in the last frame.
     */
    void possibleResultPoints(List<ResultPoint> points);
}
