/*
 * Declares every server endpoint as a POST that takes an ApiRequest typed by its reply model and
 * returns a Retrofit Call, which does nothing until it is executed or enqueued. The shared type
 * parameter ties each request object to its matching reply model at compile time. Only
 * productDetails, orderSummaries and orderDetails take the AUTH_HEADER value as a parameter; every
 * other call sends no header set here.
 */
package client;

import retrofit2.Call;

import com.fentaria.norgrenexpress.api.models.CheckAuthTokenResult;
import com.fentaria.norgrenexpress.api.models.DistributorSearchResult;
import com.fentaria.norgrenexpress.api.models.DownloadRealmResult;
import com.fentaria.norgrenexpress.api.models.EnquiryResult;
import com.fentaria.norgrenexpress.api.models.ForgottenPasswordResult;
import com.fentaria.norgrenexpress.api.models.LogonResult;
import com.fentaria.norgrenexpress.api.models.OrderDetailsResult;
import com.fentaria.norgrenexpress.api.models.OrderSummariesResult;
import com.fentaria.norgrenexpress.api.models.ProductDetailsResult;
import com.fentaria.norgrenexpress.api.models.ProductUrlResults;
import com.fentaria.norgrenexpress.api.models.RegisterResult;
import com.fentaria.norgrenexpress.api.models.SearchResult;
import com.fentaria.norgrenexpress.api.models.StoreUrlResult;
import com.fentaria.norgrenexpress.api.models.SyncResult;

import request.ApiRequest;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The server's web methods as a Retrofit interface. Every call posts its request model as JSON (keys are the
 * model's field names) and reads the reply model from JSON. Paths are relative to the configured base URL.
 */
public interface ApiClient {

    /** Name of the header that carries Base64("email:account:token") on the authenticated calls. */
    String AUTH_HEADER = "Authorization";

    /**
     * Each Call is single-use: execute or enqueue it once, and clone it to retry.
     */
    @POST("api/account/logon")
    Call<LogonResult> logon(@Body ApiRequest<LogonResult> request);

    @POST("api/account/register")
    Call<RegisterResult> register(@Body ApiRequest<RegisterResult> request);

    @POST("api/account/forgottenpassword")
    Call<ForgottenPasswordResult> forgottenPassword(@Body ApiRequest<ForgottenPasswordResult> request);

    @POST("api/account/checkauthtoken")
    Call<CheckAuthTokenResult> checkAuthToken(@Body ApiRequest<CheckAuthTokenResult> request);

    /**
     * search, quickSearch, competitorSearch and ocrSearch share the SearchResult reply model and
     * differ only in path.
     */
    @POST("api/search")
    Call<SearchResult> search(@Body ApiRequest<SearchResult> request);

    @POST("api/search/quick")
    Call<SearchResult> quickSearch(@Body ApiRequest<SearchResult> request);

    @POST("api/search/competitor")
    Call<SearchResult> competitorSearch(@Body ApiRequest<SearchResult> request);

    @POST("api/search/ocr")
    Call<SearchResult> ocrSearch(@Body ApiRequest<SearchResult> request);

    /**
     * The header value is passed on each call; Retrofit leaves the header out when the value is
     * null.
     */
    @POST("api/products/details")
    Call<ProductDetailsResult> productDetails(@Header(AUTH_HEADER) String authHeader,
                                             @Body ApiRequest<ProductDetailsResult> request);

    /**
     * Same request and reply models as productDetails, but with no authorization header parameter.
     */
    @POST("api/products/guestdetails")
    Call<ProductDetailsResult> guestProductDetails(@Body ApiRequest<ProductDetailsResult> request);

    @POST("api/products/url")
    Call<ProductUrlResults> productUrl(@Body ApiRequest<ProductUrlResults> request);

    @POST("api/store/url")
    Call<StoreUrlResult> storeUrl(@Body ApiRequest<StoreUrlResult> request);

    @POST("api/distributors/search")
    Call<DistributorSearchResult> distributorSearch(@Body ApiRequest<DistributorSearchResult> request);

    @POST("api/enquiry")
    Call<EnquiryResult> enquire(@Body ApiRequest<EnquiryResult> request);

    /**
     * Like productDetails, both order calls take the header value as a separate argument from the
     * body.
     */
    @POST("api/orders/summaries")
    Call<OrderSummariesResult> orderSummaries(@Header(AUTH_HEADER) String authHeader,
                                             @Body ApiRequest<OrderSummariesResult> request);

    @POST("api/orders/details")
    Call<OrderDetailsResult> orderDetails(@Header(AUTH_HEADER) String authHeader,
                                         @Body ApiRequest<OrderDetailsResult> request);

    @POST("api/products/database")
    Call<DownloadRealmResult> downloadRealm(@Body ApiRequest<DownloadRealmResult> request);

    /** The product changes since Sync.LastUpdated (used by the data sync service). */
    @POST("api/products/sync")
    Call<SyncResult> sync(@Body ApiRequest<SyncResult> request);
}
