/*
 * Runs a paged distributor search through ApiService, keeps the resulting DistributorItem list for
 * a view, and notifies the view through EventBus events. The caller sets the query parameters
 * first (product code, coordinates, postcode, search type). loadFirstPage or loadMore then request
 * a page, and addResults appends the reply and records the total count. startAt and totalCount
 * track the paging. reset clears the results and paging state, and changing the search type or
 * setting a non-empty postcode triggers a reset and a new load.
 */
package app.distributor;

import events.ErrorDialogEvent;
import events.LoadingEvent;
import events.ConnectionErrorEvent;
import events.HideLoadingEvent;
import events.DistributorsUpdateEvent;
import events.OpenDistributorEvent;
import events.SearchTypeChangedEvent;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.DistributorResult;
import com.fentaria.norgrenexpress.api.models.DistributorSearch;
import com.fentaria.norgrenexpress.api.models.DistributorSearchResult;
import com.fentaria.norgrenexpress.api.models.User;
import com.fentaria.norgrenexpress.models.DistributorSearchType;
import com.fentaria.norgrenexpress.models.IResourceFinder;
import com.fentaria.norgrenexpress.models.LanguageConfig;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import service.ApiService;
import bus.EventBus;
import localization.LocaleHelper;
import config.ConfigRepository;
import callback.ApiCallback;

public class DistributorSearchPresenter {

    /**
     * One permit allows at most one search in flight. tryAcquire drops calls made while a search
     * is pending instead of queuing them, so every terminal callback and the catch block must
     * release it. reset() gives the new query a lock of its own, so a search still pending for the
     * old query neither blocks it nor adds its reply.
     */
    private Semaphore searchLock = new Semaphore(1);
    private final ApiService api;
    private final ConfigRepository configRepository;
    private final User user;
    private final IResourceFinder resources;

    private final int pageSize = DistributorSearchResult.DEFAULT_PAGE_SIZE;
    private ArrayList<DistributorItem> items = new ArrayList<>();

    private DistributorSearchType searchType;
    private int startAt = 0;
    /**
     * Stays -1 until the first successful reply: loadFirstPage requests only while it is -1, and
     * loadMore treats -1 as an unknown total.
     */
    private int totalCount = -1;

    private String productCode = "";
    private String longitude = "";
    private String latitude = "";
    private String postcode;

    private final EventBus bus;

    public DistributorSearchPresenter(EventBus bus, ApiService api, IResourceFinder resources, User user, ConfigRepository configRepository) {
        searchType = DistributorSearchType.ALPHABETICAL;
        this.bus = bus;
        this.api = api;
        this.user = user;
        this.configRepository = configRepository;
        this.resources = resources;
    }

    private void requestPage(final int took) {
        // The lock is captured once, so the callbacks compare against the lock this request
        // acquired and not one that reset installed later.
        final Semaphore lock = searchLock;
        // If a search is already pending, the call returns without building or sending a request.
        if (lock.tryAcquire()) {
            try {
                bus.post(new LoadingEvent(resources.getString(R.string.searching_message), false));
                LanguageConfig config = getLanguageConfig();
                DistributorSearch search = new DistributorSearch();
                search.ProductCode = productCode;
                search.Country = getMarketCode();
                search.Language = config.marketLanguageCode;
                search.Latitude = latitude;
                search.Longitude = longitude;
                // StartAt is the offset of the next unseen item. Take is always the full page
                // size, even when loadMore asked for fewer, and took only advances startAt.
                search.StartAt = startAt;
                search.Take = pageSize;
                search.Postcode = postcode;
                search.UserEmail = getUserEmail();

                api.distributorSearch(search, new ApiCallback<DistributorSearchResult>() {
                    @Override
                    public void onSuccess(DistributorSearchResult response) {
                        // A reply for a lock that reset has replaced is dropped without touching
                        // items. That old lock is no longer used, so it is not released.
                        if (lock != searchLock) {
                            return;
                        }
                        addResults(response);
                        // startAt advances by the count requested, not by how many distributors
                        // came back.
                        startAt += took;
                        bus.post(new DistributorsUpdateEvent());
                        bus.post(new HideLoadingEvent());
                        lock.release();
                    }

                    @Override
                    public void onProgress(long progress, long total) {

                    }

                    @Override
                    public void onFailure(String message) {
                        // Each failure path releases the lock it acquired and posts
                        // HideLoadingEvent to pair with the LoadingEvent posted before the
                        // request.
                        lock.release();
                        bus.post(new HideLoadingEvent());
                        bus.post(new ConnectionErrorEvent());
                    }

                    @Override
                    public void onHttpError() {
                        lock.release();
                        bus.post(new HideLoadingEvent());
                    }

                    @Override
                    public void onUnavailable(String message) {
                        lock.release();
                        bus.post(new HideLoadingEvent());
                        bus.post(new ErrorDialogEvent(resources.getString(R.string.distributor_error_title), message));
                    }

                    @Override
                    public void onError(String message, DistributorSearchResult response) {
                        lock.release();
                        bus.post(new HideLoadingEvent());
                        bus.post(new ErrorDialogEvent(resources.getString(R.string.distributor_error_title), message));
                    }
                });
            } catch (Exception e) {
                // This covers exceptions from getLanguageConfig, from building the query or from
                // the api call itself; the user sees a generic search error message.
                lock.release();
                bus.post(new HideLoadingEvent());
                bus.post(new ErrorDialogEvent(resources.getString(R.string.distributor_error_title), resources.getString(R.string.search_error_message)));
            }
        }
    }

    public void loadFirstPage() {
        // Requests only before any reply has set totalCount; after a successful search this does
        // nothing until reset.
        if (totalCount == -1) {
            requestPage(pageSize);
        }
    }

    public DistributorItem getItem(int index) {
        // Indexes past the end give null rather than throwing, and selectItem relies on that; the
        // index must not be negative.
        return index < items.size() ? items.get(index) : null;
    }

    public DistributorSearchType getSearchType() {
        return searchType;
    }

    public int getItemCount() {
		return items.size();
	}

    public String getMarketCode() {
        // Returns the country code in upper case, so "gb" becomes "GB"; getLanguageConfig looks up
        // the config with the raw value.
        return user.getCountry().toUpperCase();
    }

    public String getUserEmail() {
        return user.getEmail();
    }

    public LanguageConfig getLanguageConfig() {
        return configRepository.getCountryConfig(user.getCountry()).findLanguageConfig(LocaleHelper.getPreferredLocales());
    }

	public void selectItem(int position) {
        DistributorItem item = getItem(position);

        if (item != null) {
            bus.post(new OpenDistributorEvent(item.getDistributor(), productCode, latitude, longitude));
        }
    }

    public void reset() {
        searchLock = new Semaphore(1);
        items = new ArrayList<>();
        totalCount = -1;
        startAt = 0;
        longitude = "";
        latitude = "";
        // The postcode is cleared only for the alphabetical types; for LOCATION and POSTCODE it is
        // kept and sent with the next search.
        switch (searchType) {
            case ALPHABETICAL:
            case ALPHABETICAL_NO_AUTO_SEARCH:
                postcode = "";
                break;
        }
        // Posted so the view redraws with the now empty list.
        bus.post(new DistributorsUpdateEvent());
    }

    public void loadMore() {
        if (totalCount == -1 || startAt < totalCount) {
            int take = pageSize;
            // Assuming a page size of 20 and a totalCount of 45: at startAt 40, 40 + 20 >= 45, so
            // take is 5, startAt becomes 45, and after that the outer check stops any further
            // requests.
            if (totalCount != -1 && startAt + pageSize >= totalCount) {
                take = totalCount - startAt;
            }

            requestPage(take);
        }
    }

    public void setSearchType(DistributorSearchType value) {
        if (searchType != value) {
            searchType = value;
            reset();
            for (DistributorItem item : items) {
                item.setSearchType(searchType);
            }
            // Only ALPHABETICAL loads at once; the other types start no search here, and
            // setPostcode or a later loadMore does.
            switch (searchType) {
                case ALPHABETICAL: loadMore(); break;
            }

            bus.post(new SearchTypeChangedEvent());
        }
    }

    public void setLatitude(String value) {
        latitude = value;
    }

    public void setLongitude(String value) {
        longitude = value;
    }

    public void setPostcode(String value) {
        // A null or empty postcode is stored without a reset or a search.
        if (postcode != value) {
            postcode = value;
            if (postcode != null && postcode.length() > 0) {
                reset();
                loadMore();
            }
        }
    }

    public void setProductCode(String value) {
        productCode = value;
    }

    public void addResults(DistributorSearchResult results) {
        // TotalDistributors becomes the paging limit that loadMore checks against.
        totalCount = results.TotalDistributors;
        // Coordinates reported by the server replace the ones that were sent, so later pages and
        // OpenDistributorEvent use them.
        if (results.UserLocationLatitude != null) {
            latitude = results.UserLocationLatitude.toString();
        }
        if (results.UserLocationLongitude != null) {
            longitude = results.UserLocationLongitude.toString();
        }

        for (DistributorResult result : results.Distributors) {
            DistributorItem item = new DistributorItem(resources);
            item.setDistributor(result);
            // Each new item takes the presenter's current search type, so its location flag
            // matches the others.
            item.setSearchType(searchType);
            items.add(item);
        }
    }
}
