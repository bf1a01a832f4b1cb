/*
 * Home menu with four entry buttons that share one click handler. The photo, label-scan and
 * data-matrix buttons first check the CAMERA permission. If it is granted, the request goes
 * straight to the navigation host; if not, the permission is asked for under request code 105, 106
 * or 107. The permission callbacks map that code back to the same action after checking the
 * permission again. Part-number search needs no permission. Each resume posts a screen-view event
 * on the injected eventBus.
 */
package app.camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import common.PermissionListener;
import app.interfaces.FontApplier;
import bus.EventBus;
import events.ScreenView;
import app.gateway.Analytics;
import app.ui.BaseScreenFragment;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;

public class HomeFragment extends BaseScreenFragment implements View.OnClickListener, PermissionListener {

    /**
     * Asks for the permission directly, with no check first. It is used by the rationale dialog's
     * OK button to ask again.
     */
    private void requestPermission(String permission, int requestCode) {
        ((BaseActivity)getActivity()).requestPermission(permission, requestCode, this);
    }

    /**
     * Below API 23 the permission is granted at install, so nothing is asked. requestCode comes back
     * in the callbacks below.
     */
    private void requestCameraPermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only asks when the permission is missing. When it is already granted, nothing
            // happens here, and the caller has already run the action.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) !=  PackageManager.PERMISSION_GRANTED) {
                ((BaseActivity)getActivity()).checkAndRequestPermission(Manifest.permission.CAMERA, requestCode, this);
            }
        }
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Set by HomeFragmentInjector and read in onCreateView; it must be non-null before the view is
     * built.
     */
    FontApplier fontApplier;

    /**
     * A null host makes the tap a no-op.
     */
    private void openPartNumberSearch() {
        if (getNavigationHost() != null) {
            getNavigationHost().onPartNumberSearchRequested();
        }
    }

    /**
     * Like the other three actions, this does nothing when there is no navigation host.
     */
    private void onTakePhoto() {
        if (getNavigationHost() != null) {
            getNavigationHost().onPhotoRequested(false);
        }
    }

    private void onDataMatrixScan() {
        if (getNavigationHost() != null) {
            getNavigationHost().onQrRequested(false);
        }
    }

    private void onLabelScan() {
        if (getNavigationHost() != null) {
            getNavigationHost().onOcrRequested(false);
        }
    }

    @Override
    public String getLayoutName() {
        return "Root";
    }

    /**
     * Ignores the result arrays and reads the permission state again, then runs the action tied to
     * the code. Codes 105, 106 and 107 run photo, label scan and data matrix; any other code does
     * nothing.
     */
    public void onRequestPermissionResult(String[] permissions, int requestCode) {
        // Stays true below API 23, where the permission was granted at install.
        Boolean permissionGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }

        switch (requestCode) {
            case 105:
                if (permissionGranted) {
                    onTakePhoto();
                }
                break;
            case 106:
                if (permissionGranted) {
                    onLabelScan();
                }
                break;
            case 107:
                if (permissionGranted) {
                    onDataMatrixScan();
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((BaseActivity)activity).getAppInstance().component.inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity)context).getAppInstance().component.inject(this);
    }

    /**
     * Traced example: on API 23 or later, without camera permission, a tap on takePhoto sets
     * requestCode 105 and breaks out of the switch, then asks for the permission. A later grant
     * callback with 105 calls onTakePhoto.
     */
    @Override
    public void onClick(View v) {

        Boolean permissionGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }

        // Only the three camera cases assign requestCode. Every other path returns first, so the
        // request below always has a code.
        int requestCode;
        switch (v.getId()) {
            case R.id.takePhoto:
                requestCode = 105;
                if (permissionGranted) {
                    onTakePhoto();
                    return;
                }
                break;
            case R.id.scanCode:
                requestCode = 106;
                if (permissionGranted) {
                    onLabelScan();
                    return;
                }
                break;
            case R.id.dataMatrixScan:
                requestCode = 107;
                if (permissionGranted) {
                    onDataMatrixScan();
                    return;
                }
                break;
            // Part-number search uses no camera, so no permission check happens.
            case R.id.partNumber:
                openPartNumberSearch();
                return;
            // Clicks from any view other than these four are ignored.
            default:
                return;
        }
        requestCameraPermission(requestCode);
    }

    /**
     * Set by HomeFragmentInjector. If it is null, onResume throws NullPointerException.
     */
    EventBus eventBus;
    @Override
    public void onResume() {
        super.onResume();
        ScreenView screenView = new ScreenView();
        // The event carries the fully qualified class name, not the readable name logged in
        // onCreateView.
        screenView.setScreenName(HomeFragment.class.getName());
        eventBus.post(screenView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Analytics.logScreenView("Home page", getActivity());

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // These four ids are the ones onClick switches on; a new button needs both a listener here
        // and a case there.
        rootView.findViewById(R.id.dataMatrixScan).setOnClickListener(this);
        rootView.findViewById(R.id.scanCode).setOnClickListener(this);
        rootView.findViewById(R.id.takePhoto).setOnClickListener(this);
        rootView.findViewById(R.id.partNumber).setOnClickListener(this);

        fontApplier.applyFont(rootView, "");
        return rootView;
    }

    /**
     * The dialog cannot be cancelled and has only an OK button, so the user must dismiss it by
     * asking for the permission again with the same code.
     */
    @Override
    public void showPermissionRationale(final String permission, final int requestCode) {
        new AlertDialog.Builder(getActivity())
            .setTitle(getResources().getString(R.string.permissions_explanation_title))
            .setCancelable(false)
            .setMessage(getResources().getString(R.string.permissions_explanation_message_camera))
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermission(permission, requestCode);
                }
            })
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show();
    }

    /**
     * Shows the same camera error for any request code.
     */
    @Override
    public void onPermissionDenied(String[] permissions, int requestCode) {
        ((BaseActivity)getActivity()).showErrorDialog(getResources().getString(R.string.camera_permission_denied), getResources().getString(R.string.camera_permission_denied_description));
    }

    /**
     * Same mapping as onRequestPermissionResult, and it also checks the permission state again
     * rather than trusting the callback.
     */
    @Override
    public void onPermissionGranted(String[] permissions, int requestCode) {
        Boolean permissionGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }

        switch (requestCode) {
            case 105:
                if (permissionGranted) {
                    onTakePhoto();
                }
                break;
            case 106:
                if (permissionGranted) {
                    onLabelScan();
                }
                break;
            case 107:
                if (permissionGranted) {
                    onDataMatrixScan();
                }
                break;
        }
    }

}
