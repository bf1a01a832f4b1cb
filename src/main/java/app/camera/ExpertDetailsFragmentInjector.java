/*
 * Static setters that write each injected dependency straight into an ExpertDetailsFragment's
 * package-visible fields. There is one setter for each of its three @Inject fields, so it can be
 * wired without onAttach.
 */
package app.camera;

import service.ApiService;
import app.contract.UserProvider;
import app.interfaces.FontApplier;

public final class ExpertDetailsFragmentInjector {

    public static void setEnquiryService(ExpertDetailsFragment fragment, ApiService enquiryService) {
        fragment.enquiryService = enquiryService;
    }

    public static void setFontApplier(ExpertDetailsFragment fragment, FontApplier fontApplier) {
        fragment.fontApplier = fontApplier;
    }

    public static void setUserProvider(ExpertDetailsFragment fragment, UserProvider userProvider) {
        fragment.userProvider = userProvider;
    }
}
