package app.camera;

import service.ApiService;
import app.contract.UserProvider;
import bus.EventBus;
import com.fentaria.norgrenexpress.models.IResourceFinder;
import app.interfaces.FontApplier;

/**
 * Writes the package-visible fields directly. Injection in onAttach replaces all five, so values
 * set before attach are lost; call these after attach.
 */
public final class OrderHistoryFragmentInjector {

    public static void setEventRegistrar(OrderHistoryFragment fragment, EventBus eventRegistrar) {
        fragment.eventRegistrar = eventRegistrar;
    }

    public static void setViewStyler(OrderHistoryFragment fragment, FontApplier viewStyler) {
        fragment.viewStyler = viewStyler;
    }

    public static void setEnquiryRepository(OrderHistoryFragment fragment, ApiService enquiryRepository) {
        fragment.enquiryRepository = enquiryRepository;
    }

    public static void setResourceFinder(OrderHistoryFragment fragment, IResourceFinder resourceFinder) {
        fragment.resourceFinder = resourceFinder;
    }

    public static void setUserProvider(OrderHistoryFragment fragment, UserProvider userProvider) {
        fragment.userProvider = userProvider;
    }
}
