package camera;

/**
 * The camera screens the main activity can open.
 */
public enum CameraMode {
    /**
     * Label scan.
     */
    OCR_OLD,
    /**
     * Code scan.
     */
    DATA_MATRIX,
    /**
     * Product photo.
     */
    OLD_CAMERA
}
