package app.camera;

import service.ApiService;
import app.contract.UserProvider;
import bus.EventBus;
import com.fentaria.norgrenexpress.models.IResourceFinder;
import app.interfaces.FontApplier;

/**
 * Writes the package-visible fields directly. Injection in onAttach replaces every one of them, so
 * values set before attach are lost; call these after attach.
 */
public final class OrderHistoryDetailsFragmentInjector {

    public static void setEventRegistrar(OrderHistoryDetailsFragment fragment, EventBus eventRegistrar) {
        fragment.eventRegistrar = eventRegistrar;
    }

    public static void setViewStyler(OrderHistoryDetailsFragment fragment, FontApplier viewStyler) {
        fragment.viewStyler = viewStyler;
    }

    public static void setEnquiryRepository(OrderHistoryDetailsFragment fragment, ApiService enquiryRepository) {
        fragment.enquiryRepository = enquiryRepository;
    }

    public static void setResourceFinder(OrderHistoryDetailsFragment fragment, IResourceFinder resourceFinder) {
        fragment.resourceFinder = resourceFinder;
    }

    public static void setUserProvider(OrderHistoryDetailsFragment fragment, UserProvider userProvider) {
        fragment.userProvider = userProvider;
    }
}
