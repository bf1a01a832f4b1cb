/*
 * Stands in for the scan callback (BarcodeCallback, under its shrunk name) of the camera scanner
 * library the app was built with.
 */
package w5;

import java.util.List;

public interface a_2 {

    /**
     * A code was read.
     */
    void a(b_2 result);

    /**
     * Points that may belong to a code, seen in the last frame.
     */
    void e(List<w3.o_2> points);
}
