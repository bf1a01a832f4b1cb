package common;

/**
 * What a decoder read from a symbol: the corrected data codewords, the text they encode and the
 * symbol's mode.
 */
public final class DecoderResult {

    private final byte[] rawBytes;
    private final String text;
    private final String ecLevel;

    public DecoderResult(byte[] rawBytes, String text, String ecLevel) {
        this.rawBytes = rawBytes;
        this.text = text;
        this.ecLevel = ecLevel;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public String getText() {
        return text;
    }

    /**
     * For MaxiCode this is the mode, "2" to "5".
     */
    public String getECLevel() {
        return ecLevel;
    }
}
