/*
 * Stands in for the code formats (ZXing's BarcodeFormat, under its shrunk name) of the camera
 * scanner library the app was built with. Only the formats the scanner reads are listed.
 */
package w3;

public enum a_2 {
    DATA_MATRIX,
    QR_CODE,
    CODE_128
}
