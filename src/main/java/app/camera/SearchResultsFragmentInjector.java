package app.camera;

import app.services.ApiService;
import app.services.ConfigProvider;
import app.services.UserProvider;
import app.helpers.ScreenTracker;

/**
 * Static setters for the package-private fields of SearchResultsFragment. userProvider,
 * searchService and tracker are all read once the view is created.
 */
public final class SearchResultsFragmentInjector {

    public static void setSearchService(SearchResultsFragment instance, ApiService searchService) {
        instance.searchService = searchService;
    }

    public static void setTracker(SearchResultsFragment instance, ScreenTracker tracker) {
        instance.tracker = tracker;
    }

    public static void setConfigProvider(SearchResultsFragment instance, ConfigProvider configProvider) {
        instance.configProvider = configProvider;
    }

    public static void setUserProvider(SearchResultsFragment instance, UserProvider userProvider) {
        instance.userProvider = userProvider;
    }
}
