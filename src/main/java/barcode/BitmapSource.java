package barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;

/**
 * An image to search for codes in. It hands on to ZXing's BinaryBitmap, whose binarizer turns the
 * luminance into set and unset bits.
 */
public final class BitmapSource {

    private final BinaryBitmap bitmap;

    public BitmapSource(BinaryBitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The image as bits, set where it is dark. ZXing keeps the matrix it made, so callers that change
     * it work on a clone.
     */
    public BitMatrix getMatrix() throws ScanException {
        try {
            return bitmap.getBlackMatrix();
        } catch (NotFoundException e) {
            throw new ScanException(e);
        }
    }
}
