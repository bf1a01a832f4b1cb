/*
 * Hosts the main app after login. A RootNavigator is rooted at the home screen, and each show or
 * open method builds a fragment, sets its request code and pushes it with a back-stack name
 * through navigator.navigateTo. Events from the bus lead to the same navigation, dialogs, loading
 * indicators or logout, and ScreenView events light up the tab icon that matches the visible
 * screen. Camera screens pass through a permission step: openCamera turns a mode into a request
 * code, and the permission callbacks turn that code back into a mode before the camera fragment
 * opens. On every resume after the first, the stored user's token is checked again, and an expired
 * token logs out.
 */
package com.fentaria.norgrenexpress.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import events.AuthenticationFailedEvent;
import events.CaptureType;
import events.CloseScreenEvent;
import events.ErrorDialogEvent;
import events.HideLoadingEvent;
import events.LoadingEvent;
import events.OpenDistributorEvent;
import events.LogoutEvent;
import events.ScreenView;
import events.ConnectionErrorEvent;

import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.CheckAuthToken;
import com.fentaria.norgrenexpress.api.models.CheckAuthTokenResult;
import com.fentaria.norgrenexpress.api.models.DistributorResult;
import com.fentaria.norgrenexpress.api.models.DistributorSearchResult;
import com.fentaria.norgrenexpress.api.models.ProductSearchResult;
import com.fentaria.norgrenexpress.api.models.SearchResult;
import com.fentaria.norgrenexpress.api.models.User;
import com.fentaria.norgrenexpress.models.DistributorSearchType;
import com.fentaria.norgrenexpress.models.ExpertDetails;
import com.fentaria.norgrenexpress.models.IResourceFinder;

import fragments.AboutUsFragment;
import fragments.DashboardFragment;
import app.camera.ExpertDetailsFragment;
import app.camera.ExpertHelpFragment;
import app.camera.EnquiryFragment;
import app.camera.DistributorDetailFragment;
import app.camera.DistributorDetailWithMapFragment;
import app.camera.DistributorSearchFragment;
import app.camera.HomeFragment;
import app.camera.InstructionsFragment;
import app.camera.LegalFragment;
import fragments.ManualSearchFragment;
import app.camera.MatrixCameraFragment;
import app.camera.MatrixHelpFragment;
import app.camera.OcrCameraFragment;
import app.camera.OcrHelpFragment;
import app.camera.OrderHistoryDetailsFragment;
import app.camera.ProductDetailFragment;
import app.camera.ProductPhotoFragment;
import app.camera.QuickLoginFragment;
import app.camera.SearchResultsFragment;
import fragments.SettingsFragment;

import app.distributor.DistributorActions;
import app.distributor.DistributorSearchPresenter;

import app.ui.BaseScreenFragment;

import animation.ViewAnimator;

import events.OpenOrderEvent;

import camera.CameraMode;

import messages.FilterOptions;

import contracts.AlertHelper;
import views.HostActivity;
import contracts.NoResultsDialogView;
import common.PermissionListener;
import app.interfaces.FontApplier;

import screens.Navigator;

import ui.navigation.RootNavigator;

import service.ApiService;
import app.contract.UserProvider;

import bus.EventBus;

import callback.ApiCallback;

import annotations.Subscribe;

import javax.inject.Inject;

import java.io.UnsupportedEncodingException;

public class MainAppActivity extends BaseActivity implements HostActivity, ApiCallback<CheckAuthTokenResult>, PermissionListener {

    /**
     * Lets onResume skip the token check on the resume that directly follows onCreate. After that
     * it stays false for the life of the activity.
     */
    private boolean firstResume = true;

    /**
     * Each of the five tab views gets its active drawable id as its view tag in bindTabNavBar, and
     * highlightTab reads that tag.
     */
    private ImageView ocrTab;

    private ImageView partNumberSearchTab;

    private ImageView photoTab;

    private ImageView qrTab;

    private ImageView settingsTab;

    @Inject
    ApiService authService;

    @Inject
    AlertHelper dialogController;

    @Inject
    IResourceFinder resourceFinder;

    /**
     * Used by showNoResultsDialog. onBackPressed dismisses it without calling anything on its
     * parent fragment.
     */
    @Inject
    NoResultsDialogView noDistributorsDialog;

    /**
     * Used by showResultsDialog. onBackPressed dismisses it and then calls handleBack on its
     * parent, so a parent must have been set first.
     */
    @Inject
    NoResultsDialogView noResultsDialog;

    @Inject
    EventBus eventBus;

    @Inject
    FontApplier fontApplier;

    @Inject
    UserProvider userProvider;

    /**
     * Created only in showHomeFragment, which onCreate calls on non-rooted devices. Every
     * navigation method dereferences it, so none of them may run before onCreate.
     */
    private Navigator navigator;

    /**
     * Storing the active icon id in each view's tag lets highlightTab switch a tab on without a
     * separate lookup table.
     */
    private void bindTabNavBar() {

        ocrTab = findViewById(R.id.tabNavBarOcr);
        ocrTab.setTag(R.drawable.tabnavbar_ocr_active);

        partNumberSearchTab = findViewById(R.id.tabNavBarPartNumberSearch);
        partNumberSearchTab.setTag(R.drawable.tabnavbar_part_number_search_active);

        photoTab = findViewById(R.id.tabNavBarPhoto);
        photoTab.setTag(R.drawable.tabnavbar_photo_active);

        qrTab = findViewById(R.id.tabNavBarQR);
        qrTab.setTag(R.drawable.tabnavbar_qr_active);

        settingsTab = findViewById(R.id.tabNavBarSettings);
        settingsTab.setTag(R.drawable.tabnavbar_menu_active);

        // All five tabs start fully transparent.
        ocrTab.setAlpha(0.0f);
        partNumberSearchTab.setAlpha(0.0f);
        photoTab.setAlpha(0.0f);
        qrTab.setAlpha(0.0f);
        settingsTab.setAlpha(0.0f);

    }

    /**
     * Puts every tab back to its inactive icon. highlightTab calls this first, so at most one tab
     * shows its active icon at a time.
     */
    private void resetTabIcons() {

        ocrTab.setImageResource(R.drawable.tabnavbar_ocr);
        partNumberSearchTab.setImageResource(R.drawable.tabnavbar_part_number_search);
        photoTab.setImageResource(R.drawable.tabnavbar_photo);
        qrTab.setImageResource(R.drawable.tabnavbar_qr);
        settingsTab.setImageResource(R.drawable.tabnavbar_menu);

    }

    /**
     * Precondition: tab is one of the five tabs tagged in bindTabNavBar. An untagged view makes
     * the Integer cast or the unboxing fail.
     */
    private void highlightTab(ImageView tab) {

        resetTabIcons();
        tab.setImageResource((Integer)tab.getTag());

    }

    /**
     * The home fragment takes request code 3 and becomes the root of a new RootNavigator in
     * R.id.content. Calling this again replaces the navigator.
     */
    private void showHomeFragment() {

        final BaseScreenFragment fragment = new HomeFragment();

        fragment.setRequestCode(3);

        fragment.setTitle(getText(R.string.app_name).toString());

        navigator = new RootNavigator(this, R.id.content, fragment);

    }

    /**
     * The three camera modes each get request code 4 and a fixed back-stack name. As with manual
     * search, the third navigateTo argument is true, while other screens pass false. Any other
     * mode returns without navigating.
     */
    private void openCameraFragment(CameraMode cameraMode) {

        BaseScreenFragment fragment;
        String backStackName;

        switch (cameraMode) {
            case OCR_OLD:
                fragment = new OcrCameraFragment();

                fragment.setRequestCode(4);
                backStackName = "ocr_camera";
                break;
            case DATA_MATRIX:

                fragment = new MatrixCameraFragment();

                fragment.setRequestCode(4);
                backStackName = "qr_camera";
                break;
            case OLD_CAMERA:
                fragment = new ProductPhotoFragment();

                fragment.setRequestCode(4);
                backStackName = "photo_camera";

                break;
            default:
                return;
        }

        navigator.navigateTo(fragment, backStackName, true, true);

    }

    /**
     * Asks only on API 23 and above, and only when the camera permission is not already granted.
     * It passes this activity as the PermissionListener to the inherited
     * checkAndRequestPermission.
     */
    private void requestCameraPermission(final int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                checkAndRequestPermission(Manifest.permission.CAMERA, requestCode, this);
            }
        }

    }

    /**
     * Called from the rationale dialog's OK button. It asks again through the inherited
     * requestPermission with the same permission and request code, so a later grant maps to the
     * same camera mode.
     */
    private void requestPermissionWithRationale(final String permission, final int requestCode) {

        requestPermission(permission, requestCode, this);

    }

    /**
     * Nothing is checked when no user is stored. If the result reports an expired token,
     * onSuccess logs out.
     */
    private void checkAuthToken() {

        User user = userProvider.get();

        if (user == null) {
            return;
        }

        // The request is built from the stored user's token, email and account. Its answer comes
        // back through this activity's ApiCallback methods.
        CheckAuthToken model = new CheckAuthToken(user.getAuthenticationToken(), user.getEmail(), user.getAccount());

        authService.checkAuthToken(model, this);

    }

    /**
     * Secondary screens like this one use request code 2 and pass false, true to navigateTo. Only
     * the back-stack name differs between them.
     */
    @Override
    public void showAboutUs() {

        BaseScreenFragment fragment = new AboutUsFragment();

        fragment.setRequestCode(2);

        navigator.navigateTo(fragment, "aboutUs", false, true);

    }

    /**
     * Opens the enquiry screen, not a help fragment. It matches showEnquiry, except that no
     * prefilled message is set.
     */
    @Override
    public void showCameraHelp() {

        EnquiryFragment fragment = new EnquiryFragment();

        fragment.setRequestCode(2);

        navigator.navigateTo(fragment, fragment.getLayoutName(), false, true);

    }

    @Override
    public void showDashboard() {

        DashboardFragment fragment = new DashboardFragment();

        fragment.setRequestCode(2);

        navigator.navigateTo(fragment, fragment.getLayoutName(), false, true);

    }

    @Override
    public void showDistributorSearch() {

        // The presenter is built here with the bus, API service, resource finder, current user and
        // config repository, then handed to the fragment through newInstance.
        DistributorSearchFragment fragment = DistributorSearchFragment.newInstance(new DistributorSearchPresenter(eventBus, authService, resourceFinder, userProvider.get(), getConfigRepository()));

        fragment.setRequestCode(2);

        navigator.navigateTo(fragment, fragment.getLayoutName(), false, true);

    }

    /**
     * The image bytes and message are wrapped in an ExpertDetails object and set on the fragment
     * before it is pushed.
     */
    public void showExpertDetails(byte[] imageBytes, String message) {

        ExpertDetails expertDetails = new ExpertDetails(imageBytes, message);

        ExpertDetailsFragment fragment = new ExpertDetailsFragment();

        fragment.setExpertDetails(expertDetails);

        fragment.setRequestCode(2);

        navigator.navigateTo(fragment, fragment.getLayoutName(), false, true);

    }

    @Override
    public void showInstructions() {

        BaseScreenFragment fragment = new InstructionsFragment();
        fragment.setRequestCode(2);
        navigator.navigateTo(fragment, "instructions", false, true);

    }

    @Override
    public void showLegal() {

        BaseScreenFragment fragment = new LegalFragment();
        fragment.setRequestCode(2);
        navigator.navigateTo(fragment, "legal", false, true);

    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the current task, so back from the pre-login screen
     * cannot return to main-app screens. finish then ends this activity as well.
     */
    @Override
    public void logout() {

        authService.logout();

        final Intent intent = new Intent(this, PreLoginActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);

        finish();

    }

    @Override
    public void showQuickLogin(User user) {

        QuickLoginFragment loginFragment = QuickLoginFragment.newInstance(user);
        loginFragment.setRequestCode(2);
        navigator.navigateTo(loginFragment, loginFragment.getLayoutName(), false, true);

    }

    /**
     * The presenter gets the search text, the user coordinates, a callable flag taken from the
     * device's telephony feature, and the distributor. Only after all of that is isEDC asked which
     * detail fragment to use.
     */
    public void showDistributorDetails(final DistributorResult distributor, String userLatitude, String userLongitude, String searchText) {

        DistributorActions presenter = new DistributorActions(eventBus);

        presenter.setSearchText(searchText);

        presenter.setUserLongitude(userLongitude);

        presenter.setUserLatitude(userLatitude);

        presenter.setCallable(getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY));

        presenter.setDistributor(distributor);

        BaseScreenFragment distributorDetailFragment;

        String backStackName;

        // An EDC distributor gets the plain detail screen and any other distributor gets the map
        // variant. Both use request code 2 and their layout name as the back-stack name.
        if (presenter.isEDC()) {

            distributorDetailFragment = DistributorDetailFragment.newInstance(presenter);

            distributorDetailFragment.setRequestCode(2);

            backStackName = distributorDetailFragment.getLayoutName();

        } else {

            distributorDetailFragment = DistributorDetailWithMapFragment.newInstance(presenter);

            distributorDetailFragment.setRequestCode(2);

            backStackName = distributorDetailFragment.getLayoutName();

        }

        navigator.navigateTo(distributorDetailFragment, backStackName, false, true);
    }

    /**
     * The presenter is set to LOCATION search and preloaded with the given results, so the
     * fragment opens already filled. Results are logged only after navigateTo has run.
     */
    @Override
    public void showLocationSearch(DistributorSearchResult searchResults, String productCode) {

        DistributorSearchPresenter searchPresenter = new DistributorSearchPresenter(eventBus, authService, resourceFinder, userProvider.get(), getConfigRepository());

        searchPresenter.setSearchType(DistributorSearchType.LOCATION);

        searchPresenter.setProductCode(productCode);

        searchPresenter.addResults(searchResults);

        DistributorSearchFragment distributorSearchFragment = DistributorSearchFragment.newInstance(searchPresenter);

        distributorSearchFragment.setRequestCode(2);

        navigator.navigateTo(distributorSearchFragment, distributorSearchFragment.getLayoutName(), false, true);

        distributorSearchFragment.logDistributorResults(productCode);

    }

    /**
     * Always passes a new FilterOptions. Unlike showResultsDialog, the parent fragment is set
     * after the dialog is shown.
     */
    public void showNoResultsDialog(String message, BaseScreenFragment fragment) {

        noDistributorsDialog.showNoResults(findViewById(android.R.id.content), this,
                getResources().getString(R.string.no_results_dialog_title),
                message,
                new FilterOptions());

        noDistributorsDialog.setParentFragment(fragment);

    }

    public void showOrderHistoryDetails(String orderDate, String orderNumber) {

        OrderHistoryDetailsFragment orderHistoryDetailsFragment = new OrderHistoryDetailsFragment();

        orderHistoryDetailsFragment.setRequestCode(2);

        orderHistoryDetailsFragment.setOrderDate(orderDate);

        orderHistoryDetailsFragment.setOrderId(orderNumber);

        navigator.navigateTo(orderHistoryDetailsFragment, orderHistoryDetailsFragment.getLayoutName(), false, true);

    }

    /**
     * No setRequestCode call is made here. updateAccessoryState receives 2 along with the
     * accessory flag, and the same holds for the overload below.
     */
    @Override
    public void showProductDetails(String productCode, Boolean showAccessories) {

        ProductDetailFragment productFragment = new ProductDetailFragment();

        productFragment.setProductCode(productCode);

        productFragment.updateAccessoryState(2, showAccessories);

        navigator.navigateTo(productFragment, productFragment.getLayoutName(), false, true);

    }

    @Override
    public void showProductDetails(ProductSearchResult searchResult, Boolean showAccessories) {

        ProductDetailFragment productFragment = new ProductDetailFragment();

        productFragment.setSearchResult(searchResult);

        productFragment.updateAccessoryState(2, showAccessories);

        navigator.navigateTo(productFragment, productFragment.getLayoutName(), false, true);

    }

    @Override
    public void showEnquiry(String message) {

        EnquiryFragment enquiryFragment = new EnquiryFragment();

        enquiryFragment.setPrefilledMessage(message);

        enquiryFragment.setRequestCode(2);

        navigator.navigateTo(enquiryFragment, enquiryFragment.getLayoutName(), false, true);

    }

    /**
     * The parent is set before showing, because a back press while this dialog is visible calls
     * getParent().handleBack(). The fragment therefore has to be non-null.
     */
    public void showResultsDialog(String message, FilterOptions options, BaseScreenFragment fragment) {

        noResultsDialog.setParentFragment(fragment);

        noResultsDialog.showNoResults(findViewById(android.R.id.content), this,
                getResources().getString(R.string.no_results_dialog_title),
                message,
                options);

    }

    /**
     * nextStartAt is seeded from the result's Take. For example, a first page with Take 20 sets
     * nextStartAt to 20. A null searchResult throws here.
     */
    @Override
    public void showSearchResults(SearchResult searchResult, String searchTerm) {

        SearchResultsFragment fragment = new SearchResultsFragment();
        fragment.searchResult = searchResult;
        fragment.nextStartAt = searchResult.Take;
        fragment.searchTerm = searchTerm;
        fragment.setRequestCode(2);

        navigator.navigateTo(fragment, fragment.getLayoutName(), false, true);

    }

    /**
     * Token-check errors are ignored, so the user stays logged in. Only onSuccess with Expired set
     * ends the session.
     */
    @Override
    public void onError(String message, CheckAuthTokenResult result) {
    }

    @Override
    public void onProgress(long bytesRead, long totalBytes) {
    }

    /**
     * Only an expired token has an effect here. A valid one leaves the session alone.
     * onFailure is empty, so a failed check also keeps the user logged in.
     */
    @Override
    public void onSuccess(CheckAuthTokenResult result) {

        if (result.Expired) {
            logout();
        }

    }

    /**
     * The following HostActivity and ApiCallback methods have no effect in this activity.
     */
    @Override
    public void onDialogDismissed() {
    }

    @Override
    public void onSearchSubmitted(String message) {
    }

    @Override
    public void onHttpError() {
    }

    @Override
    public void onUnavailable(String message) {
    }

    @Override
    public void onFailure(String errorMessage) {
    }

    @Override
    public void onPartNumberSearchRequested() {

        openPartNumberSearch();

    }

    /**
     * Each capture request maps to one camera mode and goes through openCamera, so the permission
     * check always runs first.
     */
    @Override
    public void onQrRequested(boolean prefilledMessage) {

        openCamera(CameraMode.DATA_MATRIX);

    }

    @Override
    public void onOcrRequested(boolean prefilledMessage) {

        openCamera(CameraMode.OCR_OLD);

    }

    @Override
    public void onPhotoRequested(boolean prefilledMessage) {

        openCamera(CameraMode.OLD_CAMERA);

    }

    public void popToRoot() {

        navigator.popToRoot(true);

    }

    /**
     * The only screen here with request code 1. Like the camera screens, it passes true as the
     * third navigateTo argument.
     */
    public void openPartNumberSearch() {

        BaseScreenFragment fragment = new ManualSearchFragment();

        fragment.setRequestCode(1);

        navigator.navigateTo(fragment, "manualSearch", true, true);

    }

    /**
     * The request code for each mode (photo 105, OCR 106, matrix 107) must match the cases in
     * onPermissionGranted and handlePermissionResult. Otherwise a granted permission
     * never opens the camera. Below API 23 the permission counts as granted, and the camera opens
     * at once.
     */
    public void openCamera(CameraMode cameraMode) {

        Boolean cameraPermissionGranted = true;

        int requestCode = 0;

        // The default case returns before any permission check, so an unmapped mode neither asks
        // for a permission nor navigates.
        switch (cameraMode) {
            case OCR_OLD:
                requestCode = 106;
                break;
            case DATA_MATRIX:
                requestCode = 107;
                break;
            case OLD_CAMERA:
                requestCode = 105;
                break;
            default:
                return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                cameraPermissionGranted = false;
            }
        }

        if (cameraPermissionGranted) {
            openCameraFragment(cameraMode);
        } else {
            requestCameraPermission(requestCode);
        }

    }

    /**
     * The permission state is read again rather than taken from the callback. For example, code
     * 106 with the camera now granted opens the OCR camera, while code 106 still denied, or any
     * code other than 105 to 107, returns without navigating.
     */
    @Override
    public void onPermissionGranted(String[] permissions, int requestCode) {

        Boolean cameraPermissionGranted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                cameraPermissionGranted = false;
            }
        }

        CameraMode cameraMode;

        switch (requestCode) {
            case 107:
                if (cameraPermissionGranted) {
                    cameraMode = CameraMode.DATA_MATRIX;
                } else {
                    return;
                }
                break;
            case 106:
                if (cameraPermissionGranted) {
                    cameraMode = CameraMode.OCR_OLD;
                } else {
                    return;
                }
                break;
            case 105:
                if (cameraPermissionGranted) {
                    cameraMode = CameraMode.OLD_CAMERA;
                } else {
                    return;
                }
                break;
            default:
                return;
        }

        openCameraFragment(cameraMode);

    }

    /**
     * Shows the same camera-denied error dialog for every request code.
     */
    @Override
    public void onPermissionDenied(String[] permissions, int requestCode) {

        showErrorDialog(getResources().getString(R.string.camera_permission_denied), getResources().getString(R.string.camera_permission_denied_description));

    }

    /**
     * The dialog cannot be cancelled, so it closes only through OK, which asks again with the
     * original permission and request code. Its message text is the camera one, whatever
     * permission is passed in.
     */
    @Override
    public void showPermissionRationale(final String permission, final int requestCode) {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.permissions_explanation_title))
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.permissions_explanation_message_camera))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        requestPermissionWithRationale(permission, requestCode);
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Same mapping as onPermissionGranted. Both must list the same codes as openCamera.
     */
    public void handlePermissionResult(String[] permissions, int requestCode) {

        Boolean cameraPermissionGranted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                cameraPermissionGranted = false;
            }
        }

        CameraMode cameraMode;

        switch (requestCode) {
            case 107:
                if (cameraPermissionGranted) {
                    cameraMode = CameraMode.DATA_MATRIX;
                } else {
                    return;
                }
                break;
            case 106:
                if (cameraPermissionGranted) {
                    cameraMode = CameraMode.OCR_OLD;
                } else {
                    return;
                }
                break;
            case 105:
                if (cameraPermissionGranted) {
                    cameraMode = CameraMode.OLD_CAMERA;
                } else {
                    return;
                }
                break;
            default:
                return;
        }

        openCameraFragment(cameraMode);

    }

    /**
     * Goes through onBackPressed, so the canNavigateBack gate and the dialog-first order apply to
     * screen-driven back as well.
     */
    @Override
    public void onNavigateBack() {

        onBackPressed();

    }

    /**
     * Does nothing while canNavigateBack is false. One press closes at most one layer, in this
     * order: dialogController, noResultsDialog (which also steps its parent back), noDistributorsDialog,
     * then the base dialogs. Only then does the navigator pop. The inherited back handling runs
     * only when the navigator has nothing left to pop.
     */
    @Override
    public void onBackPressed() {

        if (!canNavigateBack)
            return;

        if (dialogController.isShowing()) {

            dialogController.dismiss();

        } else if (noResultsDialog.isShowing()) {

            noResultsDialog.dismiss();

            noResultsDialog.getParent().handleBack();

        } else if (noDistributorsDialog.isShowing()) {

            noDistributorsDialog.dismiss();

        } else {

            // A true result ends handling, so a single press that closed a base dialog does not
            // also pop a screen.
            if (super.dismissDialogs()) {
                return;
            }

            // goBack returning false means the navigator had nothing to pop, and only then does
            // the inherited back handling run.
            if (!navigator.goBack()) {
                super.onBackPressed();
            }
        }

    }

    /**
     * On a rooted device, only NoRootActivity is started, and the layout, injection, tab binding
     * and navigator are all skipped. This activity then finishes, so onResume and onPause, which
     * use the injected fields, do not run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (isDeviceRooted()) {
            startActivity(new Intent(this, NoRootActivity.class));
            finish();
        } else {
            setContentView(R.layout.activity_main_app);

            ((FindITApplication) getApplication()).getComponent().inject(this);

            // fontApplier is injected, so the inject call above must run first.
            fontApplier.applyFont(findViewById(android.R.id.content), "");

            // Binding the tabs must happen before any ScreenView event or onResume animation,
            // since both use the tab fields.
            bindTabNavBar();

            // This creates navigator, so navigation becomes possible only after this line.
            showHomeFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Asks the runtime for a garbage collection after teardown. In Java this is only a
        // request.
        Runtime.getRuntime().gc();

    }

    /**
     * The event's callback is passed to the error dialog together with the expired-login title and
     * description.
     */
    @Subscribe
    public void onAuthenticationFailedEvent(final AuthenticationFailedEvent event) {

        showErrorDialog(getResources().getString(R.string.login_expired_error_title), getResources().getString(R.string.login_expired_error_description), event.callback);

    }

    /**
     * Names are compared with full class names, ignoring case. For example, a ScreenView named
     * with OcrCameraFragment's class name lights ocrTab, the home fragment clears all highlights,
     * and any other screen leaves the icons as they are.
     */
    @Subscribe
    public void onFragmentOnViewEvent(final ScreenView screenView) {

        if (screenView.getName().equalsIgnoreCase(HomeFragment.class.getName())) {

            resetTabIcons();

        } else {

            ImageView targetTab = null;

            if (screenView.getName().equalsIgnoreCase(SettingsFragment.class.getName())) {

                targetTab = settingsTab;

            } else if (screenView.getName().equalsIgnoreCase(ManualSearchFragment.class.getName())) {

                targetTab = partNumberSearchTab;

            } else if (screenView.getName().equalsIgnoreCase(MatrixCameraFragment.class.getName())) {

                targetTab = qrTab;

            } else if (screenView.getName().equalsIgnoreCase(OcrCameraFragment.class.getName())) {

                targetTab = ocrTab;

            } else if (screenView.getName().equalsIgnoreCase(ProductPhotoFragment.class.getName())) {

                targetTab = photoTab;

            }

            if (targetTab != null)
                highlightTab(targetTab);

        }

    }

    @Subscribe
    public void onHideInterstitialEvent(final HideLoadingEvent event) {

        onLoadingDone();

    }

    @Subscribe
    public void onLogoutEvent(final LogoutEvent event) {

        logout();

    }

    @Subscribe
    public void onNavigateBackEvent(final CloseScreenEvent event) {

        onNavigateBack();

    }

    @Subscribe
    public void onOrderHistoryDetailsShowEvent(final OpenOrderEvent openOrderEvent) {

        showOrderHistoryDetails(openOrderEvent.getOrderDate(), openOrderEvent.getOrderId());

    }

    @Override
    protected void onPause() {

        super.onPause();

        /* Unregister for Session Events that we are interested in */
        eventBus.unregister(this);

    }

    @Override
    protected void onResume() {

        super.onResume();

        /* Register all the events that we can respond to */
        eventBus.register(this);

        // The five tab animations share a 750 ms duration and differ only in delay: settings 0, QR
        // 100, photo 200, part number 300, OCR 400 ms, so the last ends about 1150 ms after start.
        ViewAnimator
                .animate(settingsTab)
                .translate(-10000, 0)
                .prepare()
                .duration(750)
                .interpolator(new OvershootInterpolator(0.3f))
                .start();

        ViewAnimator
                .animate(qrTab)
                .translate(-10000, 0)
                .prepare()
                .duration(750)
                .interpolator(new OvershootInterpolator(0.3f))
                .delay(100)
                .start();

        ViewAnimator
                .animate(photoTab)
                .translate(-10000, 0)
                .prepare()
                .duration(750)
                .interpolator(new OvershootInterpolator(0.3f))
                .delay(200)
                .start();

        ViewAnimator
                .animate(partNumberSearchTab)
                .translate(-10000, 0)
                .prepare()
                .duration(750)
                .interpolator(new OvershootInterpolator(0.3f))
                .delay(300)
                .start();

        ViewAnimator
                .animate(ocrTab)
                .translate(-10000, 0)
                .prepare()
                .duration(750)
                .interpolator(new OvershootInterpolator(0.3f))
                .delay(400)
                .start();

        // The first resume follows onCreate directly and skips the check. Each later resume, for
        // example returning from another app, checks the stored token again.
        if (!firstResume) {

            checkAuthToken();

        } else {

            firstResume = false;

        }

    }

    @Subscribe
    public void onShowDistributorDetailsEvent(final OpenDistributorEvent distributorEvent) {

        showDistributorDetails(distributorEvent.distributor, distributorEvent.userLatitude, distributorEvent.userLongitude, distributorEvent.searchText);

    }

    @Subscribe
    public void onShowErrorEvent(final ErrorDialogEvent event) {

        showErrorDialog(event.title, event.message, event.callback);

    }

    /**
     * Help screens pass false as the last navigateTo argument, while other screens pass true.
     * Capture types other than the three listed return without navigating.
     */
    @Subscribe
    public void onShowHelpEvent(final CaptureType captureTypeEvent) {

        BaseScreenFragment fragment;

        switch (captureTypeEvent.getType()) {

            case DataMatrix:
                fragment = new MatrixHelpFragment();
                break;
            case OCR:
                fragment = new OcrHelpFragment();
                break;
            case ProductPhoto:
                fragment = new ExpertHelpFragment();
                break;
            default:
                return;
        }

        fragment.setRequestCode(2);

        navigator.navigateTo(fragment, fragment.getLayoutName(), false, false);

    }

    @Subscribe
    public void onShowInterstitialEvent(final LoadingEvent event) {

        showLoading(event.message, event.showPercentage);

    }

    @Subscribe
    public void onShowNoInternetEvent(final ConnectionErrorEvent event) {

        showConnectionErrorDialog(event.callback);

    }

    /**
     * Tab taps go through the same request methods as the HostActivity calls, so camera tabs still
     * pass the permission step.
     */
    public void tabNavBarOCRButtonTap(View view) throws UnsupportedEncodingException {

        onOcrRequested(false);

    }

    public void tabNavBarPartNumberSearchButtonTap(View view) throws UnsupportedEncodingException {

        openPartNumberSearch();

    }

    public void tabNavBarPhotoButtonTap(View view) throws UnsupportedEncodingException {

        onPhotoRequested(false);

    }

    public void tabNavBarQRButtonTap(View view) throws UnsupportedEncodingException {

        onQrRequested(false);

    }

    /**
     * Settings opens with request code 2 and the back-stack name "settings", and skips any
     * permission check.
     */
    public void tabNavBarSettingsButtonTap(View view) throws UnsupportedEncodingException {

        BaseScreenFragment fragment = new SettingsFragment();

        fragment.setRequestCode(2);

        navigator.navigateTo(fragment, "settings", false, true);

    }
}
