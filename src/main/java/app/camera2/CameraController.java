package app.camera2;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.List;

public class CameraController implements SurfaceHolder.Callback {
    private Camera camera;
    private SurfaceHolder holder;
    private PhotoListener listener;
    private boolean surfaceAvailable;
    private CameraState state;

    public CameraController(PhotoListener photoListener) {
        this.state = CameraState.STOPPED;
        this.pictureCallback = new Camera.PictureCallback(){
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // Marks the state PAUSED so a later resume() restarts the preview.
                CameraController.this.pause();
                // A device without a camera sensor hands over no bytes; the camera stand-in's
                // photo is taken then.
                final byte[] photo = device.CameraFeed.picture(data);
                // Hands the data to the listener on its own thread so this callback returns at
                // once.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CameraController.this.listener.onPhotoTaken(photo);
                    }
                }).start();

            }


        };
        this.listener = photoListener;
    }

    // Opens the camera, retrying once after five seconds; returns null if both attempts fail.
    private static Camera openCamera() {
        Camera camera;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            Log.e("OLD CAMERA", "NO CAMERA - trying again - " + e.getMessage());
            try {
                Thread.sleep(5000L);
                camera = Camera.open();
            } catch (Exception retryError) {
                Log.e("OLD CAMERA", "NO CAMERA - no further tries - " + retryError.getMessage());
                camera = null;
            }
        }
        return camera;
    }

    // Prefers the smallest height at or above the target, otherwise the largest one below it.
    private Camera.Size chooseSize(int targetHeight, List<Camera.Size> list) {
        Camera.Size size = list.get(0);
        int bestDiff = size.height - targetHeight;
        for (Camera.Size candidate : list) {
            int diff = candidate.height - targetHeight;
            if ((diff >= 0 && (bestDiff < 0 || diff < bestDiff)) || (bestDiff < 0 && diff < 0 && bestDiff < diff)) {
                size = candidate;
                bestDiff = diff;
            }
        }
        return size;
    }

    /**
     * @return whether a picture was asked for; requests are ignored unless the preview is running
     */
    public boolean takePicture() {
        // Requests are ignored unless the preview is running.
        if (this.state == CameraState.RUNNING) {
            this.camera.takePicture(null, null, this.pictureCallback);
            return true;
        }
        return false;
    }
    Camera.PictureCallback pictureCallback;




    public void pause() {
        if (this.state == CameraState.RUNNING) {
            this.camera.stopPreview();
            this.state = CameraState.PAUSED;
        }
    }

    public void resume() {
        try {
            // Opens a camera only when a surface exists and none is held. A PAUSED camera instead
            // takes the restart branch below.
            if (this.surfaceAvailable && this.state == CameraState.STOPPED && this.camera == null) {
                this.camera = openCamera();
                if (this.camera == null) {
                    // The state stays STOPPED with camera null, so a later resume retries the
                    // open.
                    return;
                }
                Camera.Parameters parameters = this.camera.getParameters();
                // Uses continuous-picture focus if supported, otherwise auto, otherwise the device
                // default.
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                Camera.Size pictureSize = chooseSize(1080, parameters.getSupportedPictureSizes());
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
                this.camera.setParameters(parameters);
                // Rotates the preview by 90 degrees.
                this.camera.setDisplayOrientation(90);
                this.camera.setPreviewDisplay(this.holder);
                this.camera.startPreview();
                this.state = CameraState.RUNNING;
            } else if (this.surfaceAvailable && this.state == CameraState.PAUSED && this.camera != null) {
                this.camera.startPreview();
                this.state = CameraState.RUNNING;
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown.
            Log.e("CAMERA", "Error resuming camera: " + e.getMessage());
            // A camera opened here but not started is let go, as STOPPED holds none, so stop()
            // need not release it and a later resume opens it again.
            if (this.state == CameraState.STOPPED && this.camera != null) {
                this.camera.release();
                this.camera = null;
            }
        }
    }

    /**
     * Lets the camera go on after the result of a shot was shown: a preview that takePicture
     * paused runs again, so the next picture can be taken. Does nothing in any other state.
     */
    public void resumeIfPaused() {
        if (this.state == CameraState.PAUSED) {
            resume();
        }
    }

    public void stop() {
        if (this.state == CameraState.RUNNING) {
            this.camera.stopPreview();
        } else if (this.state != CameraState.PAUSED) {
            return;
        }
        this.camera.release();
        this.camera = null;
        this.state = CameraState.STOPPED;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The holder must be stored before resume(), which attaches the preview to it.
        this.holder = surfaceHolder;
        this.surfaceAvailable = true;
        resume();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.holder = null;
        this.surfaceAvailable = false;
        // The camera is released when its preview surface goes away.
        stop();
    }
}
