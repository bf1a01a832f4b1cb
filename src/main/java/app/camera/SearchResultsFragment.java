/*
 * Shows a grid of product search results and fetches more pages as the user scrolls near the end.
 * The first page arrives in the public searchResult field. Later pages are requested by
 * searchPage, which advances nextStartAt by one page size before each request; the reply callbacks
 * either append to products or undo that step. The loadingMore flag lets only one request run at a
 * time, and the grid uses three columns on screens with a diagonal of 7 inches or more, two
 * otherwise.
 */
package app.camera;

import app.gateway.Analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.ProductSearchResult;
import com.fentaria.norgrenexpress.api.models.Search;
import com.fentaria.norgrenexpress.api.models.SearchResult;
import com.fentaria.norgrenexpress.api.models.User;
import com.fentaria.norgrenexpress.models.CountryConfig;
import com.fentaria.norgrenexpress.models.LanguageConfig;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;

import app.adapters.ProductSearchAdapter;
import app.ui.BaseScreenFragment;
import service.ApiService;
import app.contract.ProductCodeFinder;
import app.contract.UserProvider;
import utils.AuthHelper;
import localization.LocaleHelper;
import app.interfaces.FontApplier;
import callback.ApiCallback;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchResultsFragment extends BaseScreenFragment implements View.OnClickListener, ApiCallback<SearchResult> {

    /**
     * searchResult and searchTerm must be set before onCreateView, which reads both. A screen the
     * system makes again has neither and shows no results.
     */
    public SearchResult searchResult;
    /**
     * Holds every result shown, the first page and appended pages alike; both the adapter and the
     * item click read it.
     */
    public ArrayList<ProductSearchResult> products;
    public String searchTerm;

    private ProductSearchAdapter productAdapter;
    private boolean loadingMore = false;
    /**
     * The start index the next searchPage asks for; it begins at 0 unless set from outside.
     */
    public int nextStartAt;
    GridView resultsGrid;
    public int firstVisiblePosition;

    ProductCodeFinder productCodeFinder;

    UserProvider userProvider;

    ApiService searchService;

    FontApplier fontApplier;

    /**
     * Builds a non-exact search for the single current term in the user's country and preferred
     * market language, starting at nextStartAt and taking one page. nextStartAt moves forward
     * before the reply, so if it was 0 the request starts at 0 and the field becomes
     * DEFAULT_PAGE_SIZE; each failure callback subtracts the page size again. The host must be a
     * BaseActivity for the loading message.
     */
    private void searchPage(String latitude, String longitude) {

        User user = userProvider.get();
        CountryConfig country = getConfigRepository().getCountryConfig(user.getCountry());
        LanguageConfig language = country.findLanguageConfig(LocaleHelper.getPreferredLocales());

        Search search = new Search();
        search.Country = user.getCountry();
        search.Language = language.marketLanguageCode;
        search.Latitude = latitude;
        search.Longitude = longitude;
        search.SearchExact = false;
        search.StartAt = nextStartAt;
        search.Take = SearchResult.DEFAULT_PAGE_SIZE;
        search.SearchTerms = new String[] { searchTerm };

        nextStartAt += SearchResult.DEFAULT_PAGE_SIZE;

        BaseActivity activity = (BaseActivity)getActivity();
        activity.showLoading(getResources().getString(R.string.searching_message), false);

        this.searchService.search(search, this);
    }

    @Override
    public String getLayoutName() {
        return "SearchResults";
    }

    private String getErrorTitle() {
        return getResources().getString(R.string.search_error_title);
    }

    private void setupListeners() {

        firstVisiblePosition = resultsGrid.getFirstVisiblePosition();

        resultsGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Fetches when fewer than 12 items remain after the first visible one. For
                // example, with 40 items and the first visible at 30, 10 < 12 fetches. The flag
                // blocks repeat requests until a reply clears it.
                if (totalItemCount - firstVisibleItem < 12 && !loadingMore) {
                    // Set first: a reply may come at once (no client), and it clears the flag.
                    loadingMore = true;
                    searchPage("", "");
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Keeps firstVisiblePosition current each time the scroll state changes, and
                // redraws the grid through the adapter.
                firstVisiblePosition = resultsGrid.getFirstVisiblePosition();
                productAdapter.notifyDataSetChanged();
            }
        });

        resultsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {

                // position indexes products, the list the adapter was given, so pages appended in
                // onSuccess can be reached. The product is tagged with the term and source before
                // the detail screen opens.
                ProductSearchResult product = products.get(position);
                product.SearchTerm = searchTerm;
                product.NavigationSource = "SearchResults";

                getNavigationHost().showProductDetails(product, Boolean.TRUE);
            }
        });
    }


    /**
     * Copies the first page into a new ArrayList because Arrays.asList returns a fixed-size list
     * and onSuccess must add to products. Prices are hidden when the setting for the user's kind
     * reads Disabled, looked up by country code.
     */
    private void setupGrid(View v) {

        User user = userProvider.get();

        products = new ArrayList<ProductSearchResult>(
                Arrays.asList(searchResult.Products)
        );

        Boolean pricesDisabled;

        // setting 15 applies to registered users, setting 5 to anonymous ones
        if (AuthHelper.isRegisteredUser(user)) {
            pricesDisabled = getConfigRepository().getSetting(15, user.getCountry()).equalsIgnoreCase("Disabled");
        } else {
            pricesDisabled = getConfigRepository().getSetting(5, user.getCountry()).equalsIgnoreCase("Disabled");
        }

        productAdapter = new ProductSearchAdapter(
                getActivity(),
                products,
                pricesDisabled,
                getConfigRepository(),
                user,
                fontApplier);

        resultsGrid = v.findViewById(R.id.search_results);
        resultsGrid.setAdapter(productAdapter);

        if (isTablet()) {
            resultsGrid.setNumColumns(3);
        } else {
            resultsGrid.setNumColumns(2);
        }
    }

    /**
     * Works out the physical diagonal from pixel counts and dots per inch. For example, a 1080 by
     * 1920 display at 440 dpi on both axes is about 2.45 by 4.36 inches, a diagonal of about 5.0,
     * so it is not a tablet.
     */
    public boolean isTablet() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        double widthInches = metrics.widthPixels / metrics.xdpi;
        double heightInches = metrics.heightPixels / metrics.ydpi;
        double diagonal = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

        return diagonal >= 7.0;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Analytics.logScreenView("Search results", getActivity());
        Analytics.logSearch(searchTerm);

        View v = inflater.inflate(R.layout.fragment_search_results, container, false);

        // Made again by the system: the first page lived only in the field, and no term is left to
        // ask for more.
        if (searchResult == null) {
            searchResult = new SearchResult();
            searchResult.Products = new ProductSearchResult[0];
            loadingMore = true;
        }

        // The grid must exist before setupListeners reads its first visible position.
        setupGrid(v);
        setupListeners();

        fontApplier.applyFont(v, "");

        return v;
    }

    @Override
    public void onProgress(long itemsLoaded, long itemsTotal) {

    }

    @Override
    public void onHttpError() {
        // Reuses onError with a generic message and no result, so an HTTP error also rolls back
        // nextStartAt and frees loadingMore.
        onError(getResources().getString(R.string.search_error_message), null);
    }

    @Override
    public void onUnavailable(String errorMessage) {
        // The failed page is asked for again on the next scroll.
        nextStartAt -= SearchResult.DEFAULT_PAGE_SIZE;
        loadingMore = false;
        BaseActivity activity = (BaseActivity) getActivity();
        activity.onLoadingDone();
        activity.showErrorDialog(getErrorTitle(), errorMessage);
    }

    @Override
    public void onFailure(String errorMessage) {
        // Same rollback as onUnavailable, but shows the connection error rather than the message.
        nextStartAt -= SearchResult.DEFAULT_PAGE_SIZE;
        loadingMore = false;
        BaseActivity activity = (BaseActivity) getActivity();
        activity.onLoadingDone();
        activity.showConnectionError();
    }

    @Override
    public void onError(String errorMessage, SearchResult searchResult) {
        nextStartAt -= SearchResult.DEFAULT_PAGE_SIZE;
        loadingMore = false;
        BaseActivity activity = (BaseActivity)getActivity();
        activity.onLoadingDone();
        activity.showErrorDialog(getErrorTitle(), errorMessage);
    }

    /**
     * Appends the page and redraws. loadingMore is cleared only when the reply's Take equals
     * DEFAULT_PAGE_SIZE; any other Take leaves it set, so scrolling sends no further requests. The
     * host must be a MainAppActivity here, a narrower cast than the failure paths use.
     */
    @Override
    public void onSuccess(SearchResult searchResult) {
        ArrayList<ProductSearchResult> newItems = new ArrayList<ProductSearchResult>(
                Arrays.asList(searchResult.Products)
        );

        products.addAll(newItems);

        MainAppActivity mainActivity = (MainAppActivity) getActivity();
        mainActivity.onLoadingDone();

        if (searchResult.Take == SearchResult.DEFAULT_PAGE_SIZE) {
            loadingMore = false;
        }

        productAdapter.notifyDataSetChanged();
    }

    /**
     * Each attach overload injects through the host's app component, which needs the host to be a
     * BaseActivity.
     */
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
}
