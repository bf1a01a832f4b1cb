/*
 * Lists what a screen can ask of the activity that hosts it. A screen can open other screens,
 * often passing data from a server call it already made. It can end the session. It can also
 * report user actions, such as a submitted search, a requested QR, OCR or photo capture, a
 * dismissed dialog or a back press.
 */
package views;

import com.fentaria.norgrenexpress.api.models.DistributorSearchResult;
import com.fentaria.norgrenexpress.api.models.ProductSearchResult;
import com.fentaria.norgrenexpress.api.models.SearchResult;
import com.fentaria.norgrenexpress.api.models.User;

/**
 * The activity that hosts the app's screens and opens one screen from another. Screens reach it
 * through {@link app.ui.BaseScreenFragment#getNavigationHost()}. Implemented by
 * {@link com.fentaria.norgrenexpress.ui.activities.MainAppActivity}.
 */
public interface HostActivity {

    void showAboutUs();

    void showCameraHelp();

    void showDashboard();

    void showDistributorSearch();

    void showInstructions();

    void showLegal();

    /**
     * Ends the session and returns to the start screen.
     */
    void logout();

    void showQuickLogin(User user);

    /**
     * @param searchResults distributors found
     * @param productCode   the product they were searched for
     */
    void showLocationSearch(DistributorSearchResult searchResults, String productCode);

    /**
     * Two overloads open product details: one from a product code alone, and one from a search
     * result the caller already has.
     */
    void showProductDetails(String productCode, Boolean showAccessories);

    void showProductDetails(ProductSearchResult searchResult, Boolean showAccessories);

    /**
     * Opens the enquiry screen with the message filled in.
     */
    void showEnquiry(String message);

    /**
     * The search term comes with the result, so the results screen gets both what was asked and
     * what was found.
     */
    void showSearchResults(SearchResult searchResult, String searchTerm);

    void onDialogDismissed();

    void onSearchSubmitted(String message);

    void onPartNumberSearchRequested();

    void onQrRequested(boolean prefilledMessage);

    void onOcrRequested(boolean prefilledMessage);

    void onPhotoRequested(boolean prefilledMessage);

    /**
     * Goes back one screen, as the back button does.
     */
    void onNavigateBack();
}
