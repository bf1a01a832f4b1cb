/*
 * Serves as the base for camera search screens. It shows a live preview or takes a gallery image,
 * reads text from the picture, and hands the result to the subclass. The preview is built in
 * onResume through startCamera and torn down in onPause, and also before the gallery chooser
 * opens. Captured or picked image bytes both reach onPhotoTaken, which runs text recognition on a
 * background thread and then calls processImage on the UI thread. The pictureTaken flag links the
 * shutter click to that callback. Search outcomes return through the ApiCallback methods, and
 * dialog actions resume a paused camera.
 */
package app.camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.SearchResult;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;

import animation.ViewAnimator;
import callback.ApiCallback;
import bus.EventBus;
import app.camera2.CameraController;
import app.camera2.CameraPreviewView;
import app.camera2.PhotoListener;
import messages.DialogAction;
import messages.FilterOptions;
import events.CaptureType;
import ocr.TextRecognizer;
import contracts.ActionCallback;
import common.PermissionListener;
import app.interfaces.FontApplier;
import app.ui.BaseScreenFragment;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;

public abstract class BaseCameraFragment extends BaseScreenFragment implements PhotoListener, PermissionListener,
        ActionCallback, ApiCallback<SearchResult>, View.OnClickListener, androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set from outside by BaseCameraFragmentInjector. It must be set before onViewCreated applies
     * the fonts with it.
     */
    protected FontApplier fontApplier;
    /**
     * Set by BaseCameraFragmentInjector. The help icons post to it, so it must be set before
     * setupViews runs.
     */
    protected EventBus eventBus;

    /**
     * Blocks repeated shutter taps. It is set in onClick and cleared on the UI thread right before
     * processImage, or at once when the tap takes no picture.
     */
    protected boolean pictureTaken = false;
    /**
     * Null whenever no preview is running. startCamera creates it, stopCamera clears it, and
     * takePicture, onAction and handleBack all check for null before using it.
     */
    protected CameraController cameraController = null;

    public BaseCameraFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        fontApplier.applyFont(view, "");
    }

    @Override
    public void showPermissionRationale(final String permission, final int requestCode) {
        // The dialog cannot be cancelled, so OK is its only way out. OK re-requests the same
        // permission with the same request code. It always shows the files explanation text,
        // whatever permission is passed in.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.permissions_explanation_title)).setCancelable(false)
                .setMessage(getResources().getString(R.string.permissions_explanation_message_files))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        requestPermission(permission, requestCode);
                    }
                });
        builder.setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    private void requestPermission(String permission, int requestCode) {
        // The host activity must be a BaseActivity, or this cast throws.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.requestPermission(permission, requestCode, this);
    }

    @Override
    public void onPermissionDenied(String[] permissions, int requestCode) {
        // nothing is needed here
    }

    private void requestStoragePermission() {
        BaseActivity activity = (BaseActivity) getActivity();
        // Code 104 is the value that onPermissionGranted and onPermissionAllowed match before they
        // continue to pickImage. This fragment is passed as the listener for the outcome.
        activity.checkAndRequestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                104,
                this);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Releases the controller and removes the preview so the camera is not held while the
        // screen is hidden.
        stopCamera();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the listeners, restarts the tip fade and builds a new preview on every resume,
        // in that order, because startCamera adds to the camera_view holder that setupViews has
        // just made visible.
        setupViews();
        startCamera();
    }
    @Override
    public void onPermissionGranted(String[] permissions, int requestCode) {
        // Only the storage request opens the gallery; any other code is ignored.
        if (requestCode == 104) {
            pickImage();
        }
    }
    public void onPermissionAllowed(String[] permissions, int requestCode) {
        if (requestCode == 104) {
            pickImage();
        }
    }
    @Override
    public void onFailure(String message) {
        BaseActivity activity = (BaseActivity) getActivity();
        // Ends the loading state before the error dialog shows. This fragment is passed as the
        // dialog's callback, so its action reaches onAction.
        activity.onLoadingDone();
        activity.showConnectionErrorDialog(this);
    }

    private String getErrorTitle() {
        return getResources().getString(R.string.search_error_title);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only acts on the subclass's own pick code with RESULT_OK. A cancelled pick or a result
        // with no data does nothing.
        if (requestCode == getPickRequestCode() && resultCode == Activity.RESULT_OK) {
            if (null != data && data.getData() != null) {
                Uri uri = data.getData();
                Bitmap bitmap;
                try {
                    bitmap = loadBitmap(uri);
                    // Scales, rotates by -90 degrees and encodes as PNG so a gallery image reaches
                    // onPhotoTaken as bytes, just like a camera capture. For example, 4000x3000
                    // scales to 1024x768, then rotates to 768x1024. PNG is lossless, so the
                    // quality value 100 has no effect on it.
                    bitmap = scaleBitmap(bitmap, 1024, 1024);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(-90);

                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                            matrix, true);
                    ByteArrayOutputStream photo = new ByteArrayOutputStream();
                    rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, photo);
                    onPhotoTaken(photo.toByteArray());
                } catch (IOException e) {
                    // A failed or non-picture load is only logged. No photo is processed and no
                    // dialog is shown.
                    e.printStackTrace();
                }
            }
        }
    }
    private Bitmap loadBitmap(Uri selectedImage) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getActivity().getContentResolver().openFileDescriptor(selectedImage, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        // A file that is no picture decodes to null and fails like an unreadable one.
        if (image == null) {
            throw new IOException("Not a picture: " + selectedImage);
        }
        return image;
    }
    /**
     * Sets the longer side to the target for that axis and derives the other side from the source
     * aspect ratio. Small images are scaled up too. For example, 3000x4000 has aspect 0.75, which
     * gives 768x1024, and 500x400 becomes 1024x819 after the int cast drops the fraction. A
     * non-positive width or height returns the source unchanged.
     */
    private static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        Bitmap dest = source;
        if (height > 0 && width > 0) {
            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();
            float aspect = (float) sourceWidth / sourceHeight;

            float scaledWidth = width;
            float scaledHeight = height;

            if (sourceWidth > sourceHeight) {
                scaledHeight = 1 / aspect * scaledWidth;
            } else {
                scaledWidth = aspect * scaledHeight;
            }
            dest = Bitmap.createScaledBitmap(source, (int) scaledWidth, (int) scaledHeight, true);
        }
        return dest;
    }

    private void setupViews() {
        getView().findViewById(R.id.take_picture).setOnClickListener(this);
        FrameLayout cameraHolder = getView().findViewById(R.id.camera_view);
        RelativeLayout photoGalleryButtonHolder = getView().findViewById(R.id.select_image_holder);
        ImageButton photoGalleryButton = getView().findViewById(R.id.select_image);
        photoGalleryButton.setOnClickListener(this);
        Button takePictureButton = getView().findViewById(R.id.take_picture);
        TextView textView = getView().findViewById(R.id.tip_text_view);
        FrameLayout tipHolder = getView().findViewById(R.id.tip_holder);

        // Shows the gallery button, camera holder and shutter, and sets the subclass's tip text.
        photoGalleryButtonHolder.setVisibility(View.VISIBLE);
        cameraHolder.setVisibility(View.VISIBLE);
        takePictureButton.setVisibility(View.VISIBLE);
        textView.setText(getTipTextResId());

        // The tip stays for 3 seconds, then fades out linearly over 600 ms.
        ViewAnimator.animate(tipHolder).fadeOut().startDelay(3000L).duration(600).interpolator(new LinearInterpolator()).start();
        // Both help icons lead to the same help event.
        getView().findViewById(R.id.helpIcon1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelp();
            }
        });
        getView().findViewById(R.id.helpIcon2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelp();
            }
        });
    }

    private void openHelp() {
        // The posted event carries the help source that the subclass chooses.
        eventBus.post(new CaptureType(getHelpConfig()));
    }

    private void startCamera() {
        // On Android M and later without camera permission, no controller or preview is made. The
        // shutter then does nothing, because takePicture frees it again. Below M, permissions are
        // granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
            // camera permission not granted, no preview is started
        } else {
            // An existing controller is kept; after a pause stopCamera has set it to null, so a
            // new one is built.
            if (cameraController == null) {
                cameraController = new CameraController(this);
            }
            ViewGroup cameraViewHolder = getView().findViewById(R.id.camera_view);
            // A new preview view is added each time, and stopCamera removes all children of the
            // holder again.
            CameraPreviewView cameraPreviewView = new CameraPreviewView(getActivity(), cameraController);
            cameraViewHolder.addView(cameraPreviewView);
        }
    }

    @Override
    public void onHttpError() {
    }

    // Stop camera activity
    private void stopCamera() {
        if (cameraController != null) {
            // Stops the controller, removes the preview and clears the field, in that order, so
            // startCamera later builds everything afresh.
            cameraController.stop();
            ViewGroup cameraViewHolder = getView().findViewById(R.id.camera_view);
            cameraViewHolder.removeAllViews();
            cameraController = null;
        }
    }

    protected abstract int getTipTextResId();
    protected abstract CaptureType.CaptureSource getHelpConfig();

    protected abstract int getTitleResId();
    protected abstract FilterOptions getDialogContent();

    /**
     * Must be the code that onActivityResult checks, since pickImage starts the chooser with it.
     */
    protected abstract int getPickRequestCode();

    @Override
    public void onError(String message, SearchResult result) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.onLoadingDone();
        activity.showErrorDialog(getErrorTitle(), message, this);
    }

    @Override
    public void onUnavailable(String message) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.onLoadingDone();
        activity.showErrorDialog(getErrorTitle(), message, this);
    }

    @Override
    public void onSuccess(SearchResult result) {
        // The host must be a MainAppActivity here. An empty result shows the subclass's title and
        // filter options in a results dialog. Otherwise only the first product is tagged
        // "CameraSearch" and opened.
        MainAppActivity activity = (MainAppActivity) getActivity();
        activity.onLoadingDone();
        if (result.isEmpty()) {
            FilterOptions filterOptions = getDialogContent();
            activity.showResultsDialog(getResources().getString(getTitleResId()), filterOptions, this);
        } else {
            result.Products[0].NavigationSource = "CameraSearch";
            getNavigationHost().showProductDetails(result.Products[0], false);
        }
    }

    /**
     * Called on the UI thread with the raw image bytes and the recognized text, and only while the
     * fragment still has an activity.
     */
    protected abstract void processImage(MainAppActivity activity, final byte[] byteArray, final String recognizedText);

    protected void pickImage() {
        // Stop camera which was launched during onResume
        stopCamera();
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Offers any image type through ACTION_GET_CONTENT; the pick returns in onActivityResult
        // under getPickRequestCode.
        startActivityForResult(Intent.createChooser(intent,
                "Select Picture"), getPickRequestCode());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_image:
                // On Android M and later without storage permission, the request flow runs first
                // and reaches pickImage once permission is granted. Otherwise the gallery opens at
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission();
                } else {
                    pickImage();
                }
                break;
            case R.id.take_picture:
                // A second tap while a picture is pending is ignored until pictureTaken is
                // cleared.
                if (!pictureTaken) {
                    pictureTaken = true;
                    takePicture(v);
                }
                break;
        }
    }
    protected void takePicture(View v) {
        // With no preview running (no camera permission, the camera not open yet, or paused) no
        // picture is taken, so the shutter is freed again.
        if (cameraController == null || !cameraController.takePicture()) {
            pictureTaken = false;
        }
    }
    // Photo confirmed! Start photo processing.
    @Override
    public void onPhotoTaken(final byte[] data) {
        // Reads the activity on the UI thread, then runs text recognition on a new background
        // thread so the UI does not block. The activity is captured first, so recognition still
        // has a context even if the fragment detaches in the meantime.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final MainAppActivity activity = (MainAppActivity) getActivity();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        TextRecognizer textRecognizer = new TextRecognizer(activity);
                        final String recognizedText = textRecognizer.recognizeText(data);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared before the activity check, so the shutter works again
                                // even when the photo is dropped.
                                pictureTaken = false;
                                // A screen left while the text was read has no activity any more;
                                // its photo is dropped.
                                if (getActivity() != null) {
                                    processImage(activity, data, recognizedText);
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    @Override
    public void onAction(DialogAction dialogAction) {
        // After a dialog action, a paused camera is resumed so scanning can continue; with no
        // controller nothing happens.
        if (cameraController != null) {
            cameraController.resumeIfPaused();
        }
    }

    @Override
    public void onProgress(long progress, long max) {
        BaseActivity activity = (BaseActivity) getActivity();
        // Forwards upload progress to the host activity, which must be a BaseActivity.
        activity.updateProgress(progress, max);
    }

    @Override
    public void handleBack() {
        // Back resumes a paused camera in the same way as a dialog action.
        if (cameraController != null) {
            cameraController.resumeIfPaused();
        }
    }
}
