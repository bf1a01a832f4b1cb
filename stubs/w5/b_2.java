/*
 * Stands in for the scan result (BarcodeResult, under its shrunk name) of the camera scanner
 * library the app was built with.
 */
package w5;

public class b_2 {

    private final w3.a_2 format;
    private final String text;

    public b_2(w3.a_2 format, String text) {
        this.format = format;
        this.text = text;
    }

    /**
     * The format of the code read.
     */
    public w3.a_2 a() {
        return format;
    }

    /**
     * The text of the code read.
     */
    public String e() {
        return text;
    }
}
