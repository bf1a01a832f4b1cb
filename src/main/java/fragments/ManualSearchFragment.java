/*
 * Sends a part-number search from three triggers that all lead to search(): the button, the
 * keyboard's search action and picking a suggestion. search() trims the text, stores it in
 * searchTerm, and builds a Search for the user's country and market language. It then shows
 * loading on the host activity and passes the request to ApiService, with this fragment as the
 * callback. Each of the five ApiCallback methods first ends the loading state. It then either
 * shows an error or, for a non-empty result, asks the navigation host to show the results with the
 * stored term. Collaborators are injected when the fragment attaches.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.Search;
import com.fentaria.norgrenexpress.api.models.SearchResult;
import com.fentaria.norgrenexpress.api.models.User;
import com.fentaria.norgrenexpress.models.LanguageConfig;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;

import app.adapters.ProductCodeAutoCompleteAdapter;
import app.contract.ProductCodeFinder;
import app.contract.UserProvider;
import app.interfaces.FontApplier;
import app.ui.BaseScreenFragment;
import bus.EventBus;
import callback.ApiCallback;
import events.ScreenView;
import localization.LocaleHelper;
import service.ApiService;

/**
 * Search by a typed part number. While typing, codes from the local product store are suggested;
 * a search (button, keyboard search key or a picked suggestion) asks the server for the first page
 * of matches and opens the results screen.
 */
public class ManualSearchFragment extends BaseScreenFragment implements ApiCallback<SearchResult> {

    /**
     * These fields are package-private so the static setters in ManualSearchFragmentInjector can
     * assign them.
     */
    ProductCodeFinder productCodeFinder;

    UserProvider userProvider;

    ApiService searchService;

    FontApplier fontApplier;

    EventBus eventBus;

    /**
     * Set in onCreateView. search() reads it, so a search can only start once the view exists.
     */
    private AutoCompleteTextView searchText;

    /**
     * The term of the search in flight, handed on to the results screen for its paging.
     */
    private String searchTerm;

    @Override
    public String getLayoutName() {
        return "manualSearch";
    }

    @Override
    public void onAttach(Activity activity) {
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

        analyticsTracker.logScreenView("Part number search", getActivity());

        View rootView = inflater.inflate(R.layout.fragment_manual_search, container, false);

        searchText = rootView.findViewById(R.id.manual_search_text);
        // The adapter's filter reads the country config through the activity, so it gets the
        // activity as its context.
        searchText.setAdapter(new ProductCodeAutoCompleteAdapter(getActivity(), R.layout.item_product_code, productCodeFinder, userProvider.get(), fontApplier));
        // AutoCompleteTextView puts the picked suggestion's text into the field before this
        // listener runs, so search() sends the chosen code.
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search();
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action. Other actions return false, so their
                // default handling still happens.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        rootView.findViewById(R.id.manual_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        fontApplier.applyFont(rootView, "");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lights the part-number tab in the host.
        ScreenView screenView = new ScreenView();
        screenView.setScreenName(ManualSearchFragment.class.getName());
        eventBus.post(screenView);
    }

    /**
     * An empty field sends nothing. The request is the first page of 20, not exact, as the
     * results screen asks for the following pages.
     */
    private void search() {
        // For example, "  ABC 12 " becomes "ABC 12". A field holding only spaces trims to empty
        // and sends nothing.
        String term = searchText.getText().toString().trim();
        if (term.isEmpty()) {
            return;
        }
        hideKeyboard();
        // Stored before the request goes out, so onSuccess can pass on the same term. A newer
        // search replaces it.
        searchTerm = term;

        User user = userProvider.get();
        LanguageConfig language = getConfigRepository().getCountryConfig(user.getCountry()).findLanguageConfig(LocaleHelper.getPreferredLocales());

        Search search = new Search();
        search.Country = user.getCountry();
        search.Language = language.marketLanguageCode;
        // Empty coordinates: a typed part number is searched without the user's position.
        search.Latitude = "";
        search.Longitude = "";
        search.SearchExact = false;
        search.StartAt = 0;
        search.Take = SearchResult.DEFAULT_PAGE_SIZE;
        search.SearchTerms = new String[] { term };

        ((BaseActivity) getActivity()).showLoading(getResources().getString(R.string.searching_message), false);
        // Each of the five callbacks below calls onLoadingDone, so the indicator shown above is
        // ended whichever way the request finishes.
        searchService.search(search, this);
    }

    private String getErrorTitle() {
        return getResources().getString(R.string.search_error_title);
    }

    /**
     * No match shows a message and stays here; otherwise the host opens the results screen.
     */
    @Override
    public void onSuccess(SearchResult result) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.onLoadingDone();
        if (result.isEmpty()) {
            activity.showErrorDialog(getResources().getString(R.string.no_results_dialog_title),
                    getResources().getString(R.string.no_matches_for_part_number_search));
        } else {
            // The stored searchTerm is passed, not the field's current text, so edits made while
            // the request ran do not change the results' paging.
            getNavigationHost().showSearchResults(result, searchTerm);
        }
    }

    @Override
    public void onError(String message, SearchResult result) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.onLoadingDone();
        activity.showErrorDialog(getErrorTitle(), message);
    }

    /**
     * The failure message is not shown; the host's generic connection dialog appears instead.
     */
    @Override
    public void onFailure(String message) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.onLoadingDone();
        activity.showConnectionError();
    }

    /**
     * Shown the same way as onError: the server's message under the search error title.
     */
    @Override
    public void onUnavailable(String message) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.onLoadingDone();
        activity.showErrorDialog(getErrorTitle(), message);
    }

    /**
     * No message comes with this case, so a fixed string resource is shown.
     */
    @Override
    public void onHttpError() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.onLoadingDone();
        activity.showErrorDialog(getErrorTitle(), getResources().getString(R.string.search_error_message));
    }
}
