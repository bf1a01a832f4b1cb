/*
 * Runs a camera scanner and turns each decoded code into a product search or, for web QR codes, a
 * browser launch. barcodeResult stops the scanner, builds a Search for the current user's country
 * and market language, and sends it to one of three ApiService searches chosen by barcode format;
 * results come back through the ApiCallback methods here. The result callbacks clear the loading
 * indicator that barcodeResult showed, then show a dialog or open the first product found. The
 * scanner starts in onResume only when camera permission holds, is stopped and discarded in
 * onPause, and handleBack restarts it after a read.
 */
package app.camera;

import app.gateway.Analytics;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.Search;
import com.fentaria.norgrenexpress.api.models.SearchResult;
import com.fentaria.norgrenexpress.api.models.User;
import com.fentaria.norgrenexpress.models.CountryConfig;
import com.fentaria.norgrenexpress.models.LanguageConfig;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

import app.ui.BaseScreenFragment;
import bus.EventBus;
import contracts.ActionCallback;
import common.PermissionListener;
import app.interfaces.FontApplier;
import messages.DialogAction;
import messages.FilterOptions;
import events.CaptureType;
import events.ScreenView;
import localization.LocaleHelper;
import callback.ApiCallback;
import scanner.BarcodeScanner;
import service.ApiService;
import app.contract.UserProvider;

public class MatrixCameraFragment extends BaseScreenFragment implements androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback, PermissionListener, ApiCallback<SearchResult>, BarcodeCallback, ActionCallback {
    /**
     * Null when no scanner exists. stopScanner resets it, so the next startScanner builds a fresh
     * one, while barcodeResult only stops it and handleBack reattaches the same instance.
     */
    private BarcodeScanner barcodeScanner = null;
    /**
     * Holds the scan that started the current search, so onSuccess can report its type and
     * text to analytics.
     */
    private BarcodeResult pendingScanResult = null;

    /**
     * Package-private for MatrixCameraFieldSetter; injected in onAttach, before onResume uses
     * eventBus and barcodeResult uses userProvider and productSearcher.
     */
    ApiService productSearcher;
    EventBus eventBus;
    UserProvider userProvider;
    FontApplier fontApplier;

    /**
     * Asks the host activity for a permission with this fragment as listener; used when the
     * rationale dialog is confirmed.
     */
    private void requestPermission(String permission, final int requestCode) {
        ((BaseActivity)getActivity()).requestPermission(permission, requestCode, this);
    }

    private void stopScanner() {
        // Does nothing when no scanner exists; nulling after stop makes the next startScanner
        // construct a new scanner rather than reattach a stopped one.
        if (barcodeScanner != null) {
            barcodeScanner.stop();
            barcodeScanner = null;
        }
    }

    private String getErrorTitle() {
        return getResources().getString(R.string.search_error_title);
    }
    /**
     * Options for the "no matches" dialog, which offers the label scan, part-number search and
     * asking an expert.
     */
    private FilterOptions createDialogOptions() {
        FilterOptions options = new FilterOptions();
        options.setOcr(true);
        options.setManualSearch(true);
        options.setAskExperts(true);

        return options;
    }

    @Override
    public void onHttpError() {

    }

    @Override
    public void onAction(DialogAction action) {

    }

    @Override
    public void onFailure(String message) {
        // Connection failures get their own dialog, separate from the error dialog below; the
        // fragment is passed in as the dialog's callback.
        BaseActivity activity = (BaseActivity)getActivity();
        activity.onLoadingDone();
        activity.showConnectionErrorDialog(this);
    }

    @Override
    public void onPermissionDenied(String[] permissions, final int requestCode) {
    }

    /**
     * Grant results need no handling here, because checkCameraPermission runs again on every
     * onResume.
     */
    @Override
    public void onPermissionGranted(String[] permissions, int requestCode) {
    }

    @Override
    public void onPermissionPermanentlyDenied(String[] permissions, int requestCode) {

    }

    @Override
    public void showPermissionRationale(final String permission, final int requestCode) {
        // A non-cancellable dialog whose OK asks again for the same permission and request code it
        // was given.
        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.permissions_explanation_title))
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.permissions_explanation_message_files))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        requestPermission(permission, requestCode);
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onProgress(long current, long total) {
        ((BaseActivity)getActivity()).updateProgress(current, total);
    }

    @Override
    public void onError(String message, SearchResult response) {
        // onError and onUnavailable behave alike: both end loading and show the message under the
        // search error title.
        BaseActivity activity = (BaseActivity)getActivity();
        activity.onLoadingDone();
        activity.showErrorDialog(getErrorTitle(), message, this);
    }

    @Override
    public void onUnavailable(final String message) {
        BaseActivity activity = (BaseActivity)getActivity();
        activity.onLoadingDone();
        activity.showErrorDialog(getErrorTitle(), message, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ((BaseActivity) activity).getAppInstance().component.inject(this);
    }
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        ((BaseActivity) context).getAppInstance().component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Logged on each view creation; the bus screen-view event is posted separately on each
        // resume.
        Analytics.logScreenView("Matrix code", this.getActivity());

        View rootView = inflater.inflate(R.layout.fragment_matrix_camera, container, false);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Releases the camera whenever the fragment leaves the foreground.
        stopScanner();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fire off a screen view event
        ScreenView screenView = new ScreenView();
        // Posted on every resume and named by the fragment's full class name.
        screenView.setScreenName(MatrixCameraFragment.class.getName());
        eventBus.post(screenView);

        // Both steps need the view built in onCreateView; checkCameraPermission may start the
        // scanner inside barcode_view_holder.
        setupHelpViews();
        checkCameraPermission();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        fontApplier.applyFont(view, "");
    }

    private void setupHelpViews() {
        RelativeLayout matrixView = getView().findViewById(R.id.matrix_view);
        TextView tipTextView = getView().findViewById(R.id.tip_text_view);
        FrameLayout tipHolder = getView().findViewById(R.id.tip_holder);

        matrixView.setVisibility(View.VISIBLE);
        tipTextView.setText(R.string.matrix_hint);

        // The tip stays fully visible for 3000 ms, then fades out over 600 ms at a constant rate.
        animation.ViewAnimator.animate(tipHolder).fadeOut().startDelay(3000L).duration(600L).interpolator(new LinearInterpolator()).start();

        // Add listeners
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
        // Posts a CaptureType naming the DataMatrix source on the bus; the fragment does no
        // navigation of its own.
        eventBus.post(new CaptureType(CaptureType.CaptureSource.DataMatrix));
    }

    private void checkCameraPermission() {
        // Runtime permissions only exist from API 23, so older versions skip the check. Without
        // the grant the scanner stays off, and this method makes no request.
        if (Build.VERSION.SDK_INT < 23
                || androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
            startScanner();
        }
    }

    private void startScanner() {
        FrameLayout viewHolder = getView().findViewById(R.id.barcode_view_holder);
        // The first start builds the scanner around the holder view; later starts reattach to the
        // current holder and activity, which matters after the view is recreated.
        if (barcodeScanner == null) {
            barcodeScanner = new BarcodeScanner( this, viewHolder, getActivity());
        } else {
            barcodeScanner.attach(viewHolder, getActivity());
        }
        barcodeScanner.start();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> list) {

    }

    @Override
    public void onSuccess(final SearchResult response) {
        // Reads pendingScanResult, which barcodeResult() always sets before any search is dispatched.
        Analytics.logMatrixScan(pendingScanResult.getBarcodeFormat().name(), pendingScanResult.getText(), response.Success);
        // The cast requires the host to be MainAppActivity, as barcodeResult also does.
        MainAppActivity activity = (MainAppActivity)getActivity();
        activity.onLoadingDone();
        // An empty result opens the fallback options dialog with this fragment as its
        // ActionCallback; otherwise only the first product is shown, tagged as reached from a
        // camera search.
        if (response.isEmpty()) {
            FilterOptions options = createDialogOptions();
            activity.showResultsDialog(getResources().getString(R.string.no_matches_for_matrix_search), options, this);
        } else {
            // Navigate to the first product found.
            response.Products[0].NavigationSource = "CameraSearch";
            getNavigationHost().showProductDetails(response.Products[0], false);
        }
    }
    @Override
    public void barcodeResult(BarcodeResult result) {
        // Stops decoding so that one read leads to one search; handleBack starts it again.
        barcodeScanner.stop();
        String scanResult = result.getText();

        // A current user is needed: its country picks both the market config and the search's
        // country.
        User user = userProvider.get();
        MainAppActivity activity = (MainAppActivity)getActivity();

        activity.showLoading(activity.getString(R.string.qr_camera_searching_products_message), false);

        CountryConfig marketConfig = getConfigRepository().getCountryConfig(user.getCountry());
        // The market config chooses a language config from the device's preferred locales; its
        // market language code goes into the search.
        LanguageConfig languageConfig = marketConfig.findLanguageConfig(LocaleHelper.getPreferredLocales());

        Search search = new Search();
        search.Country = user.getCountry();
        search.Language = languageConfig.marketLanguageCode;
        search.Latitude = " ";
        search.Longitude = " ";
        search.SearchExact = true;
        // Asks for the first page at the default page size, with exact matching.
        search.StartAt = 0;
        search.Take = SearchResult.DEFAULT_PAGE_SIZE;
        // A single trimmed term: a scan of " 1234 " searches for "1234".
        search.SearchTerms = new String[] { scanResult.trim() };

        // Must be set before dispatching. The final else calls onSuccess synchronously, and
        // that method reads this field.
        pendingScanResult = result;
        // The format picks the endpoint: DATA_MATRIX uses search, QR_CODE uses quickSearch unless
        // it is a web address, and CODE_128 uses competitorSearch.
        if (result.getBarcodeFormat() == BarcodeFormat.DATA_MATRIX) {
            productSearcher.search(search, this);
        } else if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE) {
            Uri scannedUri = Uri.parse(scanResult.trim());
            // Both tests must pass: the text must contain "http" and also parse with an http or
            // https scheme and a host; text with "http" but no such scheme falls through to
            // quickSearch.
            if (scanResult.trim().contains("http") && isWebUri(scannedUri)) {
                // Logged here because this branch makes no search, so onSuccess never runs for it.
                Analytics.logMatrixScan("QR", scanResult.trim(), true);

                // The loading shown above must be cleared here, since no callback will do it.
                activity.onLoadingDone();
                Intent intent = new Intent(Intent.ACTION_VIEW, scannedUri);
                // The BROWSABLE category limits the handlers to ones that accept links opened from
                // a browser.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
            } else {
                productSearcher.quickSearch(search, this);
            }
        } else if (result.getBarcodeFormat() == BarcodeFormat.CODE_128) {
            productSearcher.competitorSearch(search, this);
        } else {
            // Unsupported code types make no network call. A new SearchResult is passed straight
            // to onSuccess.
            onSuccess(new SearchResult());
        }
    }

    private static boolean isWebUri(Uri uri) {
        // True only for an http or https scheme, in any case, with a non-empty host; a parsed
        // "mailto:" value has neither and returns false.
        String scheme = uri.getScheme();
        return scheme != null
                && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                && uri.getHost() != null && !uri.getHost().isEmpty();
    }

    @Override
    public void handleBack() {
        // Resumes scanning, which barcodeResult() stopped when a code was read.
        startScanner();
    }

    @Override
    public String getLayoutName() {
        return "qr_camera";
    }
}
