/*
 * Puts a SurfaceView inside a FrameLayout and hands its surface events to a CameraController.
 * Surface creation then resumes the camera preview, and surface destruction stops it.
 */
package app.camera2;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class CameraPreviewView extends FrameLayout {
    private SurfaceHolder holder;
    private SurfaceView surfaceView;

    public CameraPreviewView(Context context, CameraController cameraController) {
        super(context);
        this.surfaceView = new SurfaceView(context);
        addView(this.surfaceView);
        this.holder = this.surfaceView.getHolder();
        this.holder.addCallback(cameraController);
        // Marks the surface as one whose buffers the camera fills, not one the app draws into.
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
}
