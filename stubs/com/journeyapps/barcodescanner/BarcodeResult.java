/*
 * Stands in for the scan result (BarcodeResult) of the camera scanner library the app was built
 * with (com.journeyapps:zxing-android-embedded).
 */
package com.journeyapps.barcodescanner;

import com.google.zxing.BarcodeFormat;

public class BarcodeResult {

    private final BarcodeFormat format;
    private final String text;

    public BarcodeResult(BarcodeFormat format, String text) {
        this.format = format;
        this.text = text;
    }

    /**
     * The format of the code read.
     */
    public BarcodeFormat getBarcodeFormat() {
        return format;
    }

    /**
     * The text of the code read.
     */
    public String getText() {
        return text;
    }
}
