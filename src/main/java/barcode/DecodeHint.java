package barcode;

/**
 * Keys of the hint maps passed to the detectors and decoders. They carry the names of ZXing's
 * DecodeHintType; the detector and decoder code in this tree reads none of them.
 */
public enum DecodeHint {
    OTHER,
    PURE_BARCODE,
    POSSIBLE_FORMATS,
    TRY_HARDER,
    CHARACTER_SET,
    ALLOWED_LENGTHS,
    ASSUME_CODE_39_CHECK_DIGIT,
    ASSUME_GS1,
    RETURN_CODABAR_START_END,
    NEED_RESULT_POINT_CALLBACK,
    ALLOWED_EAN_EXTENSIONS,
    ALSO_INVERTED
}
