/*
 * Static setters that write each injected dependency straight into an OrderHistoryFragment's
 * package-visible fields. There is one setter for each of its five @Inject fields, so it can be
 * wired without onAttach.
 */
package app.camera;

import service.ApiService;
import app.contract.UserProvider;
import bus.EventBus;
import com.fentaria.norgrenexpress.models.IResourceFinder;
import app.interfaces.FontApplier;

public final class OrderHistoryFragmentInjector {

    public static void setEventBus(OrderHistoryFragment fragment, EventBus eventBus) {
        fragment.eventBus = eventBus;
    }

    public static void setFontApplier(OrderHistoryFragment fragment, FontApplier fontApplier) {
        fragment.fontApplier = fontApplier;
    }

    /**
     * The API service, resource finder and user provider must be set before onCreateView, where
     * they are passed to the presenter.
     */
    public static void setApiService(OrderHistoryFragment fragment, ApiService apiService) {
        fragment.apiService = apiService;
    }

    public static void setResourceFinder(OrderHistoryFragment fragment, IResourceFinder resourceFinder) {
        fragment.resourceFinder = resourceFinder;
    }

    public static void setUserProvider(OrderHistoryFragment fragment, UserProvider userProvider) {
        fragment.userProvider = userProvider;
    }
}
