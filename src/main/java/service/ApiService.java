/*
 * Declares every server call the app makes, plus local session and product-store operations. Each
 * call takes a request model and a callback typed with the matching result model, and returns
 * nothing. Results and failures therefore arrive only through the callback. logout and isLoggedIn
 * work on the saved user state instead of the server, and syncProducts writes already downloaded
 * updates into the local product store.
 */
package service;

import com.fentaria.norgrenexpress.api.models.CheckAuthToken;
import com.fentaria.norgrenexpress.api.models.CheckAuthTokenResult;
import com.fentaria.norgrenexpress.api.models.CompetitorProductUpdate;
import com.fentaria.norgrenexpress.api.models.DistributorSearch;
import com.fentaria.norgrenexpress.api.models.DistributorSearchResult;
import com.fentaria.norgrenexpress.api.models.DownloadRealm;
import com.fentaria.norgrenexpress.api.models.DownloadRealmResult;
import com.fentaria.norgrenexpress.api.models.Enquire;
import com.fentaria.norgrenexpress.api.models.EnquiryResult;
import com.fentaria.norgrenexpress.api.models.ForgottenPassword;
import com.fentaria.norgrenexpress.api.models.ForgottenPasswordResult;
import com.fentaria.norgrenexpress.api.models.Logon;
import com.fentaria.norgrenexpress.api.models.LogonResult;
import com.fentaria.norgrenexpress.api.models.OcrSearch;
import com.fentaria.norgrenexpress.api.models.OrderDetailsQuery;
import com.fentaria.norgrenexpress.api.models.OrderDetailsResult;
import com.fentaria.norgrenexpress.api.models.OrderSummariesQuery;
import com.fentaria.norgrenexpress.api.models.OrderSummariesResult;
import com.fentaria.norgrenexpress.api.models.ProductDetailsQuery;
import com.fentaria.norgrenexpress.api.models.ProductDetailsResult;
import com.fentaria.norgrenexpress.api.models.ProductUpdate;
import com.fentaria.norgrenexpress.api.models.ProductUrl;
import com.fentaria.norgrenexpress.api.models.ProductUrlResults;
import com.fentaria.norgrenexpress.api.models.Register;
import com.fentaria.norgrenexpress.api.models.RegisterResult;
import com.fentaria.norgrenexpress.api.models.Search;
import com.fentaria.norgrenexpress.api.models.SearchResult;
import com.fentaria.norgrenexpress.api.models.StoreUrl;
import com.fentaria.norgrenexpress.api.models.StoreUrlResult;

import callback.ApiCallback;

import java.util.ArrayList;

/**
 * The app's server calls and its saved session. Every request reports its outcome through the
 * given {@link ApiCallback}. Implemented by {@link app.gateway.RemoteGateway}.
 */
public interface ApiService {

    /** Clears the saved user state. */
    void logout();

    /** @return true when a user state with a non-empty authentication token is saved. */
    boolean isLoggedIn();

    /**
     * Answers with a LogonResult. register, forgottenPassword and checkAuthToken below follow the
     * same pairing, with one request model and one result model for each call.
     */
    void logon(Logon request, ApiCallback<LogonResult> callback);

    void register(Register request, ApiCallback<RegisterResult> callback);

    void forgottenPassword(ForgottenPassword request, ApiCallback<ForgottenPasswordResult> callback);

    void checkAuthToken(CheckAuthToken request, ApiCallback<CheckAuthTokenResult> callback);

    /**
     * search, quickSearch and competitorSearch share the Search model and the SearchResult type,
     * so one result handler can serve all three.
     */
    void search(Search request, ApiCallback<SearchResult> callback);

    void quickSearch(Search request, ApiCallback<SearchResult> callback);

    void competitorSearch(Search request, ApiCallback<SearchResult> callback);

    /**
     * Takes its own request model but answers with the same SearchResult type as the text
     * searches.
     */
    void ocrSearch(OcrSearch request, ApiCallback<SearchResult> callback);

    void productDetails(ProductDetailsQuery request, ApiCallback<ProductDetailsResult> callback);

    void productUrl(ProductUrl request, ApiCallback<ProductUrlResults> callback);

    void storeUrl(StoreUrl request, ApiCallback<StoreUrlResult> callback);

    void distributorSearch(DistributorSearch request, ApiCallback<DistributorSearchResult> callback);

    /**
     * The result type here is EnquiryResult, not a name built from the method's own name.
     */
    void enquire(Enquire request, ApiCallback<EnquiryResult> callback);

    /**
     * Order summaries and order details use separate query and result models, so a list of orders
     * and a single order are requested with different calls.
     */
    void orderSummaries(OrderSummariesQuery request, ApiCallback<OrderSummariesResult> callback);

    void orderDetails(OrderDetailsQuery request, ApiCallback<OrderDetailsResult> callback);

    /**
     * Answers with a DownloadRealmResult. Storing product and competitor updates is the separate
     * syncProducts step, which takes them as lists together with a modifiedAfter string.
     */
    void downloadRealm(DownloadRealm request, ApiCallback<DownloadRealmResult> callback);

    /** Writes downloaded product and competitor product updates into the local product store. */
    void syncProducts(ArrayList<ProductUpdate> productsToUpdate, ArrayList<CompetitorProductUpdate> competitorProductsToUpdate,
                      String modifiedAfter);
}
