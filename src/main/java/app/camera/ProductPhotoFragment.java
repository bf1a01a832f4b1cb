/*
 * Sets up the shared camera screen for product photos. It supplies pick request code 200, the help
 * source, the title and tip strings, and the options for the no-match dialog. Each captured image
 * goes to the host's showExpertDetails. The screen inflates its own layout and logs a screen view
 * each time its view is built.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import messages.FilterOptions;
import events.CaptureType;
import events.ScreenView;
import app.gateway.Analytics;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;

public class ProductPhotoFragment extends BaseCameraFragment {

    /**
     * Returned by getPickRequestCode as the request code for picking an image.
     */
    private final int pickRequestCode = 200;

    @Override
    protected int getPickRequestCode() {
        return pickRequestCode;
    }

    /**
     * Passes the bytes and their base64 text to the host unchanged.
     */
    @Override
    protected void processImage(MainAppActivity host, byte[] data, String base64Image) {

        host.showExpertDetails(data, base64Image);
    }

    @Override
    protected CaptureType.CaptureSource getHelpConfig() {
        return CaptureType.CaptureSource.ProductPhoto;
    }

    /**
     * Title string resource returned to the base camera fragment.
     */
    @Override
    protected int getTitleResId() {
        return R.string.no_matches_for_ocr_search;
    }


    @Override
    protected int getTipTextResId() {
        return R.string.product_photo_hint;
    }

    /**
     * Turns on OCR, manual search and matrix in the dialog options; every other option keeps the
     * default from FilterOptions.
     */
    @Override
    protected FilterOptions getDialogContent() {
        FilterOptions options = new FilterOptions();
        options.setOcr(true);
        options.setManualSearch(true);
        options.setMatrix(true);
        return options;
    }

    @Override
    public String getLayoutName() {
        return "photo_camera";
    }

    /**
     * Both attach overloads require a BaseActivity host, or the cast throws ClassCastException.
     */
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
     * No fonts are applied here, unlike the other fragments in this package.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Analytics.logScreenView("Ask expert screen", getActivity());
        View rootView = inflater.inflate(R.layout.fragment_product_photo_camera, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts a screen-view event named after this class through eventBus.
        ScreenView screenView = new ScreenView();
        screenView.setScreenName(ProductPhotoFragment.class.getName());
        eventBus.post(screenView);
    }


}
