/*
 * Receives a photo's bytes once CameraController has taken the picture.
 */
package app.camera2;

public interface PhotoListener {
    void onPhotoTaken(byte[] data);
}
