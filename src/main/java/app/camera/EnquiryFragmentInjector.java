/*
 * Static setters that write each injected dependency straight into an EnquiryFragment's
 * package-visible fields. There is one setter per @Inject field, so a fragment can be wired
 * without onAttach.
 */
package app.camera;

import service.ApiService;
import app.contract.UserProvider;
import app.interfaces.FontApplier;

public final class EnquiryFragmentInjector {

    public static void setEnquiryService(EnquiryFragment fragment, ApiService enquiryService) {
        fragment.enquiryService = enquiryService;
    }

    public static void setFontApplier(EnquiryFragment fragment, FontApplier fontApplier) {
        fragment.fontApplier = fontApplier;
    }

    public static void setUserProvider(EnquiryFragment fragment, UserProvider userProvider) {
        fragment.userProvider = userProvider;
    }
}
