/*
 * States of the CameraController preview: running, paused after a shot, or stopped.
 */
package app.camera2;

public enum CameraState {
    PAUSED,
    RUNNING,
    STOPPED
}
