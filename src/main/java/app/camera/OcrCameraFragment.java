/*
 * Label-scanning camera screen built on BaseCameraFragment. It supplies the base class's texts,
 * help source, dialog options and gallery request code, then turns a captured image into an OCR
 * product search. processImage passes the base64 image to searchByImage, which builds an OcrSearch
 * for the current user's country and preferred language and sends it with this fragment as
 * callback. onSuccess records the outcome in analytics before handing the result back to the base
 * class. Injection happens in both onAttach overloads, before any view exists.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.OcrSearch;
import com.fentaria.norgrenexpress.api.models.SearchResult;
import com.fentaria.norgrenexpress.api.models.User;
import com.fentaria.norgrenexpress.models.LanguageConfig;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;
import service.ApiService;
import app.contract.UserProvider;
import events.CaptureType;
import events.ScreenView;
import localization.LocaleHelper;
import messages.FilterOptions;
import app.interfaces.FontApplier;

import javax.inject.Inject;

public class OcrCameraFragment extends BaseCameraFragment {
    /**
     * Request code of the gallery pick.
     */
    private final int pickRequestCode = 100;

    @Inject
    protected ApiService ocrService;

    @Inject
    protected UserProvider userProvider;

    @Inject
    FontApplier viewHelper;

    @Override
    protected CaptureType.CaptureSource getHelpConfig() {
        return CaptureType.CaptureSource.OCR;
    }

    @Override
    protected int getTitleResId() {
        return R.string.no_matches_for_ocr_search;
    }

    /**
     * Requires a current user and a language config matching the device's preferred locales for
     * that user's country, because both are dereferenced without checks. The loading message is
     * shown before the request is sent.
     */
    private void searchByImage(String base64Image) {
        MainAppActivity activity = (MainAppActivity) getActivity();
        User user = userProvider.get();
        String loadingMessage = activity.getString(R.string.image_upload_and_search_message);
        activity.showLoading(loadingMessage, true);
        LanguageConfig language = getConfigRepository().getCountryConfig(user.getCountry()).findLanguageConfig(LocaleHelper.getPreferredLocales());
        OcrSearch search = new OcrSearch();
        search.Country = user.getCountry();
        search.Language = language.marketLanguageCode;
        // Position fields get one space each rather than coordinates.
        search.Latitude = " ";
        search.Longitude = " ";
        // Requests the first page only, starting at 0 with the default page size, and asks for
        // exact matches.
        search.SearchExact = true;
        search.StartAt = 0;
        search.Take = SearchResult.DEFAULT_PAGE_SIZE;
        search.Image = base64Image;

        // Results come back to onSuccess on this fragment.
        ocrService.ocrSearch(search, this);
    }

    @Override
    protected FilterOptions getDialogContent() {
        // All three options (matrix, ask experts, manual search) are switched on for the dialog
        // content the base class asks for.
        FilterOptions options = new FilterOptions();
        options.setMatrix(true);
        options.setAskExperts(true);
        options.setManualSearch(true);
        return options;
    }

    @Override
    protected int getPickRequestCode() {
        return pickRequestCode;
    }

    @Override
    protected int getTipTextResId() {
        return R.string.ocr_hint;
    }

    @Override
    protected void processImage(MainAppActivity activity, byte[] bytes, String base64Image) {
        searchByImage(base64Image);
    }

    @Override
    public void onSuccess(SearchResult searchResult) {
        // A failed or empty result logs a null code, more than one product logs "Multiple results
        // returned", and exactly one product logs its ProductCode. For example, two products log
        // the fixed text, not either code.
        if (searchResult.Success) {
            if (searchResult.isEmpty()) {
                analyticsTracker.logOcr(null, searchResult.Success);
            } else if (!searchResult.hasSingleProduct()) {
                analyticsTracker.logOcr("Multiple results returned", searchResult.Success);
            } else {
                //single result
                analyticsTracker.logOcr(searchResult.Products[0].ProductCode, searchResult.Success);
            }
        } else {
            //Failure
            analyticsTracker.logOcr(null, searchResult.Success);
        }

        // Runs for every outcome after logging, so the base class still handles the result.
        super.onSuccess(searchResult);
    }

    @Override
    public void onPhotoTaken(byte[] bytes) {
        // The loading message is posted to the main thread. If this callback arrives on another
        // thread, the post is queued, and super.onPhotoTaken may start before the message appears.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MainAppActivity)getActivity()).showLoading(getString(R.string.image_upload_and_search_message), false);
            }
        });
        super.onPhotoTaken(bytes);
    }

    @Override
    public String getLayoutName() { return "ocr_camera"; }

    @Override
    public void onAttach(Activity activity) {
        // Both overloads inject, so the fields are set whichever one the framework calls.
        super.onAttach(activity);
        ((BaseActivity) activity).getAppInstance().component.inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity) context).getAppInstance().component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen view is logged here on each view creation. onResume separately posts a
        // ScreenView event with the class name.
        analyticsTracker.logScreenView("Label scan", getActivity());
        return inflater.inflate(R.layout.fragment_ocr_camera, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenView screenView = new ScreenView();
        screenView.setScreenName(OcrCameraFragment.class.getName());
        eventBus.post(screenView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The font is applied once the base class has handled the new view.
        viewHelper.applyFont(view, "");
    }
}
