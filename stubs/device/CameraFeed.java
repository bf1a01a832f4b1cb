/*
 * Stands in for the camera sensor: what the lens sees. Where the app runs without a camera of its
 * own (under Robolectric, whose android.hardware.Camera opens and previews but hands every shot
 * over as an empty byte array and never delivers a preview frame), a test or the run sets here the
 * photo the shutter takes and the preview frame the live code scanner reads. Everything on top of
 * it is the app's own code: app.camera2.CameraController takes the photo from here when the
 * device handed it no bytes, and the code scanner (scanner.BarcodeScanner) gets its preview
 * frames from here while it is started.
 */
package device;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

public final class CameraFeed {

    /**
     * Takes preview frames in YUV (NV21) layout, whose first width * height bytes are the
     * luminance.
     */
    public interface FrameReceiver {
        void onPreviewFrame(byte[] data, int width, int height);
    }

    private static byte[] picture;
    private static byte[] frame;
    private static int frameWidth;
    private static int frameHeight;
    private static FrameReceiver receiver;

    private CameraFeed() {
    }

    /**
     * The photo the shutter takes from now on, as JPEG (or PNG) bytes; null for none.
     */
    public static synchronized void setPicture(byte[] photo) {
        picture = photo;
    }

    /**
     * The photo the shutter takes from now on: this picture as a JPEG.
     */
    public static void setPicture(Bitmap bitmap) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        setPicture(jpeg.toByteArray());
    }

    /**
     * What a shot hands over: the bytes the device took, or, when the device took none (it has
     * no camera sensor), the photo set here. Both may be empty when no photo was set.
     */
    public static synchronized byte[] picture(byte[] taken) {
        if ((taken == null || taken.length == 0) && picture != null) {
            return picture;
        }
        return taken;
    }

    /**
     * The preview frame the camera shows from now on, in YUV (NV21) layout. A running preview
     * gets it at once; a preview started later gets it when it starts.
     */
    public static synchronized void setFrame(byte[] nv21, int width, int height) {
        frame = nv21;
        frameWidth = width;
        frameHeight = height;
        deliver(receiver);
    }

    /**
     * The preview frame the camera shows from now on: this picture, turned into the frame's
     * luminance with neutral chroma.
     */
    public static void setFrame(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] nv21 = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xff;
            int g = (pixels[i] >> 8) & 0xff;
            int b = pixels[i] & 0xff;
            nv21[i] = (byte) ((299 * r + 587 * g + 114 * b) / 1000);
        }
        for (int i = width * height; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        setFrame(nv21, width, height);
    }

    /**
     * Starts the preview for this receiver, which from then on gets the frame the camera shows:
     * once now, if one is set, and once each time another is set. One preview runs at a time, so
     * a receiver started earlier gets no more frames. Frames arrive on the main thread, as a
     * camera's preview callbacks do.
     */
    public static synchronized void startPreview(FrameReceiver frameReceiver) {
        receiver = frameReceiver;
        deliver(frameReceiver);
    }

    /**
     * Stops the preview of this receiver; frames still on their way to it are dropped.
     */
    public static synchronized void stopPreview(FrameReceiver frameReceiver) {
        if (receiver == frameReceiver) {
            receiver = null;
        }
    }

    /**
     * Forgets the photo, the frame and the running preview.
     */
    public static synchronized void clear() {
        picture = null;
        frame = null;
        frameWidth = 0;
        frameHeight = 0;
        receiver = null;
    }

    private static void deliver(final FrameReceiver target) {
        if (target == null || frame == null) {
            return;
        }
        final byte[] data = frame;
        final int width = frameWidth;
        final int height = frameHeight;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (CameraFeed.class) {
                    if (receiver != target) {
                        return;
                    }
                }
                target.onPreviewFrame(data, width, height);
            }
        });
    }
}
