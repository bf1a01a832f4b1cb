package client;

import a7.b_2;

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

    @POST("api/account/logon")
    b_2<LogonResult> logon(@Body ApiRequest<LogonResult> request);

    @POST("api/account/register")
    b_2<RegisterResult> register(@Body ApiRequest<RegisterResult> request);

    @POST("api/account/forgottenpassword")
    b_2<ForgottenPasswordResult> forgottenPassword(@Body ApiRequest<ForgottenPasswordResult> request);

    @POST("api/account/checkauthtoken")
    b_2<CheckAuthTokenResult> checkAuthToken(@Body ApiRequest<CheckAuthTokenResult> request);

    @POST("api/search")
    b_2<SearchResult> search(@Body ApiRequest<SearchResult> request);

    @POST("api/search/quick")
    b_2<SearchResult> quickSearch(@Body ApiRequest<SearchResult> request);

    @POST("api/search/competitor")
    b_2<SearchResult> competitorSearch(@Body ApiRequest<SearchResult> request);

    @POST("api/search/ocr")
    b_2<SearchResult> ocrSearch(@Body ApiRequest<SearchResult> request);

    @POST("api/products/details")
    b_2<ProductDetailsResult> productDetails(@Header(AUTH_HEADER) String authHeader,
                                             @Body ApiRequest<ProductDetailsResult> request);

    @POST("api/products/guestdetails")
    b_2<ProductDetailsResult> guestProductDetails(@Body ApiRequest<ProductDetailsResult> request);

    @POST("api/products/url")
    b_2<ProductUrlResults> productUrl(@Body ApiRequest<ProductUrlResults> request);

    @POST("api/store/url")
    b_2<StoreUrlResult> storeUrl(@Body ApiRequest<StoreUrlResult> request);

    @POST("api/distributors/search")
    b_2<DistributorSearchResult> distributorSearch(@Body ApiRequest<DistributorSearchResult> request);

    @POST("api/enquiry")
    b_2<EnquiryResult> enquire(@Body ApiRequest<EnquiryResult> request);

    @POST("api/orders/summaries")
    b_2<OrderSummariesResult> orderSummaries(@Header(AUTH_HEADER) String authHeader,
                                             @Body ApiRequest<OrderSummariesResult> request);

    @POST("api/orders/details")
    b_2<OrderDetailsResult> orderDetails(@Header(AUTH_HEADER) String authHeader,
                                         @Body ApiRequest<OrderDetailsResult> request);

    @POST("api/products/database")
    b_2<DownloadRealmResult> downloadRealm(@Body ApiRequest<DownloadRealmResult> request);

    /** The product changes since Sync.LastUpdated (used by the data sync service). */
    @POST("api/products/sync")
    b_2<SyncResult> sync(@Body ApiRequest<SyncResult> request);
}
