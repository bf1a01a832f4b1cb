/*
 * One setter per injected QuickLoginFragment field; sharing the app.camera package is what lets
 * them write the fields directly.
 */
package app.camera;

import contracts.AlertHelper;
import app.interfaces.LoadingDialog;
import app.interfaces.FontApplier;
import service.ApiService;
import com.fentaria.norgrenexpress.models.repositories.IUserStateRepository;

/**
 * Static setters for the package-private fields of QuickLoginFragment. Those fields stay null
 * until these run, and onCreateView already reads fontApplier.
 */
public final class QuickLoginFragmentInjector {

    public static void setMessageDialog(QuickLoginFragment instance, AlertHelper messageDialog) {
        instance.messageDialog = messageDialog;
    }

    /**
     * logIn hands every Logon to this service, so it must be set before the login button is used.
     */
    public static void setLogonService(QuickLoginFragment instance, ApiService logonService) {
        instance.logonService = logonService;
    }

    /**
     * logIn shows this dialog and the reply callbacks dismiss it, so it too must be set before any
     * login.
     */
    public static void setLoadingDialog(QuickLoginFragment instance, LoadingDialog loadingDialog) {
        instance.loadingDialog = loadingDialog;
    }

    public static void setFontApplier(QuickLoginFragment instance, FontApplier fontApplier) {
        instance.fontApplier = fontApplier;
    }

    public static void setUserStateRepository(QuickLoginFragment instance, IUserStateRepository userStateRepository) {
        instance.userStateRepository = userStateRepository;
    }
}
