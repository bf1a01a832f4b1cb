/*
 * Stands in for an on-device text recognizer. The app's label search sends the photo itself to
 * the server, which does the recognition (OcrSearch.Image, and Enquire.Base64Image for an expert
 * enquiry), so this only turns the photo into that text: its bytes in base64.
 */
package ocr;

import android.content.Context;
import android.util.Base64;

public class TextRecognizer {

    public TextRecognizer(Context context) {
    }

    /**
     * @param photo the photo as taken or picked (JPEG or PNG bytes)
     * @return the photo's bytes in base64, on one line
     */
    public String recognizeText(byte[] photo) {
        return Base64.encodeToString(photo, Base64.NO_WRAP);
    }
}
