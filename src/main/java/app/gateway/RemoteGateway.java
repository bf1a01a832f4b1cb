/*
 * Routes the app's remote operations through a Retrofit ApiClient and turns each outcome into
 * ApiCallback calls, while keeping the signed-in user's state in IUserStateRepository and applying
 * product update batches to IProductRepository. Each network method asks ApiClientProvider for a
 * client, wraps the request and callback in an ApiRequest, and enqueues the Retrofit call. When
 * the response arrives, it chooses onSuccess or onError from the HTTP status and the body's
 * success flag. Logon and register save a new UserState and logout clears it. The order and
 * product detail calls read that state back to build a Base64 "email:account:token" header, so
 * they depend on an earlier logon or register. syncProducts makes no network call: it saves and
 * deletes products, then records a DataSync.
 */
package app.gateway;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.util.Base64;
import android.util.Log;

import com.fentaria.norgrenexpress.R;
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
import com.fentaria.norgrenexpress.models.DataSync;
import com.fentaria.norgrenexpress.models.IResourceFinder;
import com.fentaria.norgrenexpress.models.Product;
import com.fentaria.norgrenexpress.models.UserState;
import com.fentaria.norgrenexpress.models.repositories.IProductRepository;
import com.fentaria.norgrenexpress.models.repositories.IUserStateRepository;

import callback.ApiCallback;
import client.ApiClient;
import provider.ApiClientProvider;
import request.ApiRequest;
import service.ApiService;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapts ApiService onto ApiClient calls, and maps every outcome onto ApiCallback. When no client
 * is available, onUnavailable is called. When setting up the call throws, or the call's
 * Callback.onFailure is invoked, onFailure is called. When a response arrives, onSuccess or
 * onError is called, with onHttpError used by the order and product detail calls. Every message is
 * a localized string taken from IResourceFinder.
 */
public class RemoteGateway implements ApiService {

    /**
     * Holds the signed-in UserState: logon and register write it, logout clears it, and isLoggedIn
     * and the three calls that build an authentication header read it.
     */
    private IUserStateRepository userStates;
    /**
     * Used only by syncProducts, which saves and deletes Product rows and stores the DataSync
     * record.
     */
    private IProductRepository products;
    /**
     * Queried again at the start of every network method rather than kept. A null client at that
     * moment sends the call straight to onUnavailable, and no request is made.
     */
    private ApiClientProvider apiProvider;
    /**
     * Supplies every fallback message. The server's own ErrorMessage replaces it only in the
     * branches that test for a non-empty one.
     */
    private IResourceFinder resources;

    /**
     * Stores the four collaborators as given, with no null checks. Each one is dereferenced only
     * when a method that needs it runs.
     */
    public RemoteGateway(IUserStateRepository userStates, IProductRepository products, ApiClientProvider apiProvider,
                         IResourceFinder resources) {
        this.userStates = userStates;
        this.products = products;
        this.apiProvider = apiProvider;
        this.resources = resources;
    }

    @Override
    public void logout() {
        // Only the locally stored state is cleared; this method sends no request to the server.
        userStates.clearUserState();
    }

    /**
     * The simplest handling in this class: onSuccess needs both a 2xx status and Success true.
     * Every other response, even one carrying a server ErrorMessage, gets the localized search
     * message.
     */
    @Override
    public void distributorSearch(DistributorSearch request, final ApiCallback<DistributorSearchResult> callback) {
        ApiClient client = apiProvider.getApiClient();
        if(client != null) {
            try {
                // The try covers only building the ApiRequest and Call and enqueuing it. Anything
                // thrown later inside the Callback methods runs after this method has returned and
                // is not caught here.
                ApiRequest<DistributorSearchResult> distributorSearchRequest = new ApiRequest<DistributorSearchResult>(request, callback);
                Call<DistributorSearchResult> call = client.distributorSearch(distributorSearchRequest);

                call.enqueue(new Callback<DistributorSearchResult>() {
                    // Retrofit calls onFailure when no HTTP response is obtained, such as on a
                    // network error, or when the body cannot be converted. The caller gets the
                    // same localized message as for other failures.
                    @Override
                    public void onFailure(Call<DistributorSearchResult> call, Throwable t) {
                        callback.onFailure(RemoteGateway.this.resources.getString(R.string.search_error_message));
                    }

                    @Override
                    public void onResponse(Call<DistributorSearchResult> call, Response<DistributorSearchResult> response) {
                        // The && short-circuits, so body() is read only for a 2xx response. For a
                        // non-2xx status Retrofit gives a null body, so onError below then
                        // receives null as its result.
                        if(response.isSuccessful() && response.body().Success) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(RemoteGateway.this.resources.getString(R.string.search_error_message), response.body());
                        }
                    }
                });
            } catch(Exception e) {
                callback.onFailure(resources.getString(R.string.search_error_message));
            }
        } else {
            // Reached when the provider had no client; the caller gets onUnavailable instead of
            // onFailure and no network work is attempted.
            callback.onUnavailable(resources.getString(R.string.search_error_message));
        }
    }

    /**
     * On a 2xx response with Success true, a new UserState is stored before onSuccess is called.
     * Every other outcome leaves the stored state untouched.
     */
    @Override
    public void register(Register request, final ApiCallback<RegisterResult> callback) {
        // Kept in a final local so the anonymous Callback can read WebStore and Username when the
        // response arrives later.
        final Register register = request;
        ApiClient client = apiProvider.getApiClient();
        if(client != null) {
            try {
                ApiRequest<RegisterResult> registerRequest = new ApiRequest<>(register, callback);
                Call<RegisterResult> call = client.register(registerRequest);
                call.enqueue(new Callback<RegisterResult>() {
                    @Override
                    public void onResponse(Call<RegisterResult> call, Response<RegisterResult> response) {
                        if(response.isSuccessful()) {
                            if (response.body().Success){
                                // A fresh UserState is built, so nothing from a previously saved
                                // state is carried over by this code. As after a logon without an
                                // account choice, the account id is empty and there is no
                                // order-history access (the start screen reads both).
                                UserState state = new UserState();
                                // A null Token is stored as "NA" rather than null. Since "NA" is
                                // non-empty, isLoggedIn then returns true, and productDetails
                                // sends requests for this state to the guest endpoint.
                                state.writeAuthenticationToken(response.body().Token == null ? "NA" : response.body().Token);
                                // Country and email come from the request that was sent, not from
                                // the response.
                                state.writeCountry(register.WebStore);
                                state.writeEmail(register.Username);
                                state.writeAccount("");
                                state.writeCanSeeOrderHistory(false);

                                // Saved before onSuccess, so code reacting to success already
                                // finds this state in the repository.
                                RemoteGateway.this.userStates.saveUserState(state);

                                callback.onSuccess(response.body());
                            }else if(response.body().ErrorMessage != null && response.body().ErrorMessage.length() > 0) {
                                callback.onError(response.body().ErrorMessage, response.body());
                            } else {
                                callback.onError(RemoteGateway.this.resources.getString(R.string.register_error_message), response.body());
                            }
                        } else {
                            // A non-2xx status: Retrofit's body() is null here, so onError
                            // receives a null result.
                            callback.onError(RemoteGateway.this.resources.getString(R.string.register_error_message), response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterResult> call, Throwable t) {
                        callback.onFailure(RemoteGateway.this.resources.getString(R.string.register_error_message));
                    }
                });
            } catch(Exception e) {
                callback.onFailure(resources.getString(R.string.register_error_message));
            }
        } else {
            callback.onUnavailable(resources.getString(R.string.register_error_message));
        }
    }

    /**
     * Unlike distributorSearch, a 2xx response with Success false and a non-empty ErrorMessage
     * passes the server text to onError. A null or empty ErrorMessage, or any non-2xx status, gets
     * the localized search message.
     */
    @Override
    public void search(Search request, final ApiCallback<SearchResult> callback) {
        ApiClient client = apiProvider.getApiClient();
        if(client != null) {
            try {
                ApiRequest<SearchResult> searchRequest = new ApiRequest<SearchResult>(request, callback);
                Call<SearchResult> call = client.search(searchRequest);
                call.enqueue(new Callback<SearchResult>()
                {
                    @Override
                    public void onFailure(Call<SearchResult> call, Throwable t) {
                        callback.onFailure(RemoteGateway.this.resources.getString(R.string.search_error_message));
                    }

                    @Override
                    public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                        if(response.isSuccessful() && response.body().Success) {
                            callback.onSuccess(response.body());
                        } else {
                            // isSuccessful is tested again so body() is read only for 2xx
                            // responses. For example: 2xx, Success false, ErrorMessage "x" gives
                            // onError("x"); the same with ErrorMessage null gives the localized
                            // message.
                            if(response.isSuccessful() && response.body().ErrorMessage != null && response.body().ErrorMessage.length() > 0) {
                                callback.onError(response.body().ErrorMessage, response.body());
                            } else {
                                callback.onError(RemoteGateway.this.resources.getString(R.string.search_error_message), response.body());
                            }
                        }
                    }
                });
            } catch(Exception e) {
                callback.onFailure(resources.getString(R.string.search_error_message));
            }
        } else {
            callback.onUnavailable(resources.getString(R.string.search_error_message));
        }
    }

    /**
     * Returns true only when a stored state exists and its token is non-empty. The token's
     * validity is not checked with the server, and the "NA" placeholder written for a missing
     * token counts as logged in.
     */
    @Override
    public boolean isLoggedIn() {
        UserState state = userStates.get();

        if (state != null && state.readAuthenticationToken() != null &&
                state.readAuthenticationToken().length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Needs a saved UserState. If get() returns null, readEmail throws a NullPointerException
     * inside the try, so the caller gets onFailure rather than onUnavailable.
     */
    @Override
    public void orderDetails(OrderDetailsQuery request, final ApiCallback<OrderDetailsResult> callback) {
        ApiClient client = apiProvider.getApiClient();
        if(client != null) {
            try {
                UserState state = userStates.get();
                // Authentication header: "email:account:token", Base64-encoded
                String authHeaderValue = state.readEmail() + ":" + state.readAccount() + ":" + state.readAuthenticationToken();
                // getBytes("UTF-8") declares a checked UnsupportedEncodingException, which the
                // catch also covers. NO_WRAP keeps the encoded value on one line with no trailing
                // newline. After a register, the account is "", so the encoded text takes the form
                // "email::token".
                String authenticationHeaderToken = Base64.encodeToString(authHeaderValue.getBytes("UTF-8"), Base64.NO_WRAP);
                ApiRequest<OrderDetailsResult> orderDetailsRequest = new ApiRequest<OrderDetailsResult>(request, callback);
                Call<OrderDetailsResult> call = client.orderDetails(authenticationHeaderToken, orderDetailsRequest);

                call.enqueue(new Callback<OrderDetailsResult>() {
                    @Override
                    public void onFailure(Call<OrderDetailsResult> call, Throwable t) {
                        callback.onFailure(RemoteGateway.this.resources.getString(R.string.order_history_error_message));
                    }

                    @Override
                    public void onResponse(Call<OrderDetailsResult> call, Response<OrderDetailsResult> response) {
                        // Only exactly 200 reaches the body checks. Any other code, including
                        // other 2xx codes such as 201 or 204, goes to onHttpError, which carries
                        // no message or body.
                        if (response.code() != HttpURLConnection.HTTP_OK) {
                            callback.onHttpError();
                            return;
                        }

                        // A 200 with IsSuccess true but a null OrderDetail still counts as an
                        // error and gets the order history message.
                        if (response.body().IsSuccess && response.body().OrderDetail != null) {
                            callback.onSuccess(response.body());
                        }else{
                            callback.onError(RemoteGateway.this.resources.getString(R.string.order_history_error_message), response.body());
                        }
                    }
                });

            } catch (Exception e) {
                callback.onFailure(resources.getString(R.string.order_history_error_message));
            }
        }else{
            callback.onUnavailable(resources.getString(R.string.order_history_error_message));
        }
    }

    /**
     * Handles responses like search, with the download_realm message as the fallback for failures,
     * non-2xx statuses and empty server messages.
     */
    @Override
    public void downloadRealm(DownloadRealm request, final ApiCallback<DownloadRealmResult> callback) {
        ApiClient client = apiProvider.getApiClient();
        if (client != null) {
            try {
                ApiRequest<DownloadRealmResult> downloadRealmRequest = new ApiRequest<DownloadRealmResult>(request, callback);
                Call<DownloadRealmResult> call = client.downloadRealm(downloadRealmRequest);
                call.enqueue(new Callback<DownloadRealmResult>()
                {
                    @Override
                    public void onFailure(Call<DownloadRealmResult> call, Throwable t) {
                        callback.onFailure(RemoteGateway.this.resources.getString(R.string.download_realm_error_message));
                    }

                    @Override
                    public void onResponse(Call<DownloadRealmResult> call, Response<DownloadRealmResult> response) {
                        if (response.isSuccessful() && response.body().Success) {
                            callback.onSuccess(response.body());
                        } else {
                            if (response.isSuccessful() && response.body().ErrorMessage != null && response.body().ErrorMessage.length() > 0) {
                                callback.onError(response.body().ErrorMessage, response.body());
                            } else {
                                callback.onError(RemoteGateway.this.resources.getString(R.string.download_realm_error_message), response.body());
                            }
                        }
                    }
                });
            } catch (Exception e) {
                callback.onFailure(resources.getString(R.string.download_realm_error_message));
            }
        } else {
            callback.onUnavailable(resources.getString(R.string.download_realm_error_message));
        }
    }

    /**
     * Uses the same header construction and strict 200 check as orderDetails. A null stored state
     * again ends in onFailure through the catch.
     */
    @Override
    public void orderSummaries(OrderSummariesQuery request, final ApiCallback<OrderSummariesResult> callback) {
        ApiClient client = apiProvider.getApiClient();
        if (client != null) {
            try {
                UserState state = userStates.get();
                String authHeaderValue = state.readEmail() + ":" + state.readAccount() + ":" + state.readAuthenticationToken();
                String authenticationHeaderToken = Base64.encodeToString(authHeaderValue.getBytes("UTF-8"), Base64.NO_WRAP);
                ApiRequest<OrderSummariesResult> orderSummariesRequest = new ApiRequest<OrderSummariesResult>(request, callback);
                Call<OrderSummariesResult> call = client.orderSummaries(authenticationHeaderToken, orderSummariesRequest);

                call.enqueue(new Callback<OrderSummariesResult>() {
                    @Override
                    public void onFailure(Call<OrderSummariesResult> call, Throwable t) {
                        callback.onFailure(RemoteGateway.this.resources.getString(R.string.order_history_error_message));
                    }

                    @Override
                    public void onResponse(Call<OrderSummariesResult> call, Response<OrderSummariesResult> response) {

                        if (response.code() != HttpURLConnection.HTTP_OK) {
                            callback.onHttpError();
                            return;
                        }

                        // Three cases. IsSuccess true, TotalOrders 3 and three orders gives
                        // onSuccess. IsSuccess true, TotalOrders 0 and an empty list gives the
                        // no-orders message. Anything else, such as TotalOrders 2 with an empty
                        // list or IsSuccess false, gives the generic order history message.
                        if (response.body().IsSuccess && response.body().TotalOrders > 0 && !response.body().Orders.isEmpty()) {
                            callback.onSuccess(response.body());
                        }else if (response.body().IsSuccess && response.body().TotalOrders == 0  && response.body().Orders.isEmpty()) {
                            callback.onError(RemoteGateway.this.resources.getString(R.string.order_history_no_orders_error_message), response.body());
                        }else{
                            callback.onError(RemoteGateway.this.resources.getString(R.string.order_history_error_message), response.body());
                        }
                    }
                });

            } catch (Exception e) {
                callback.onFailure(resources.getString(R.string.order_history_error_message));
            }
        }else{
            callback.onUnavailable(resources.getString(R.string.order_history_error_message));
        }
    }

    /**
     * Reads and writes no user state. It follows the search handling, with the forgotten password
     * message as the fallback.
     */
    @Override
    public void forgottenPassword(ForgottenPassword request, final ApiCallback<ForgottenPasswordResult> callback) {
        ApiClient client = apiProvider.getApiClient();
        if (client != null) {
            try {
                ApiRequest<ForgottenPasswordResult> forgottenPasswordRequest = new ApiRequest<ForgottenPasswordResult>(request, callback);
                Call<ForgottenPasswordResult> call = client.forgottenPassword(forgottenPasswordRequest);

                call.enqueue(new Callback<ForgottenPasswordResult>() {
                    @Override
                    public void onFailure(Call<ForgottenPasswordResult> call, Throwable t) {
                        callback.onFailure(RemoteGateway.this.resources.getString(R.string.forgotten_password_error_message));
                    }

                    @Override
                    public void onResponse(Call<ForgottenPasswordResult> call, Response<ForgottenPasswordResult> response) {
                        if (response.isSuccessful() && response.body().Success) {
                            callback.onSuccess(response.body());
                        } else {
                            if (response.isSuccessful() && response.body().ErrorMessage != null && response.body().ErrorMessage.length() > 0) {
                                callback.onError(response.body().ErrorMessage, response.body());
                            } else {
                                callback.onError(RemoteGateway.this.resources.getString(R.string.forgotten_password_error_message), response.body());
                            }
                        }
                    }
                });

            } catch (Exception e) {
                callback.onFailure(resources.getString(R.string.forgotten_password_error_message));
            }
        } else {
            callback.onUnavailable(resources.getString(R.string.forgotten_password_error_message));
        }
    }

    /**
     * Follows the search handling, including passing a non-empty server ErrorMessage through. Its
     * fallback is the search error string rather than an enquiry-specific one.
     */
    @Override
    public void enquire(Enquire request, final ApiCallback<EnquiryResult> callback) {
        ApiClient client = apiProvider.getApiClient();
        if(client != null) {
            try {
                ApiRequest<EnquiryResult> enquiryRequest = new ApiRequest<EnquiryResult>(request, callback);
                Call<EnquiryResult> call = client.enquire(enquiryRequest);
                call.enqueue(new Callback<EnquiryResult>()
                {
                    @Override
                    public void onFailure(Call<EnquiryResult> call, Throwable t) {
                        callback.onFailure(RemoteGateway.this.resources.getString(R.string.search_error_message));
                    }

                    @Override
                    public void onResponse(Call<EnquiryResult> call, Response<EnquiryResult> response) {
                        if(response.isSuccessful() && response.body().Success) {
                            callback.onSuccess(response.body());
                        } else {
                            if(response.isSuccessful() && response.body().ErrorMessage != null && response.body().ErrorMessage.length() > 0) {
                                callback.onError(response.body().ErrorMessage, response.body());
                            } else {
                                callback.onError(RemoteGateway.this.resources.getString(R.string.search_error_message), response.body());
                            }
                        }
                    }
                });
            } catch(Exception e) {
                callback.onFailure(resources.getString(R.string.search_error_message));
            }
        } else {
            callback.onUnavailable(resources.getString(R.string.search_error_message));
        }
    }

    /**
     * Runs synchronously on the caller's thread, with no try. An exception from the loops or a
     * repository call propagates to the caller, and the DataSync record at the end is then not
     * saved.
     */
    @Override
    public void syncProducts(ArrayList<ProductUpdate> productsToUpdate, ArrayList<CompetitorProductUpdate> competitorProductsToUpdate, String modifiedAfter){

        List<Product> activeProducts = new ArrayList<>();
        List<Product> deletedProducts = new ArrayList<>();

        Log.d("DataSync", "Processing " + productsToUpdate.size() + " product updates.");
        // Each update becomes a new Product with its code length stored beside the code; for
        // example, code "ABC123" gives length 6.
        for(ProductUpdate update : productsToUpdate)
        {
            Product product = new Product();
            product.writeCode(update.ProductCode);
            product.writeCodeLength(update.ProductCode.length());
            product.writeCountry(update.Country);
            product.writeCompetitorFlag(false);
            product.writeLanguage(update.Language);

            // Status is compared without regard to case: "A" or "a" goes to the save list and "D"
            // or "d" to the delete list. Any other value, including null, is skipped, because
            // "A".equalsIgnoreCase(null) returns false.
            if("A".equalsIgnoreCase((update.Status))) {
                activeProducts.add(product);
            }
            else if ("D".equalsIgnoreCase(update.Status))
            {
                deletedProducts.add(product);
            }
        }
        Log.d("DataSync", "Finished processing product updates.");
        Log.d("DataSync", "Inserting products into repo (" + activeProducts.size() + ")");
        // For each batch, saves run before deletes. Both lists are cleared after their repository
        // call, so the competitor pass below starts from empty lists while reusing the same list
        // objects.
        products.saveProducts(activeProducts);
        activeProducts.clear();
        Log.d("DataSync", "Removing products into repo (" + deletedProducts.size() + ")");
        products.deleteProducts(deletedProducts);
        deletedProducts.clear();
        Log.d("DataSync", "Finished products sync");

        Log.d("DataSync", "Processing " + competitorProductsToUpdate.size() + " competitor product updates.");
        for(CompetitorProductUpdate update : competitorProductsToUpdate)
        {
            // Competitor products get only code, code length and the competitor flag. Country and
            // language are not written for them, unlike the products above.
            Product product = new Product();
            product.writeCode(update.CompetitorCode);
            product.writeCodeLength(update.CompetitorCode.length());
            product.writeCompetitorFlag(true);

            if("A".equalsIgnoreCase((update.Status))) {
                activeProducts.add(product);
            }
            else if ("D".equalsIgnoreCase(update.Status))
            {
                deletedProducts.add(product);
            }
        }
        Log.d("DataSync", "Finished processing competitor product updates.");
        Log.d("DataSync", "Inserting competitor products into repo (" + activeProducts.size() + ")");
        products.saveProducts(activeProducts);
        activeProducts.clear();
        Log.d("DataSync", "Inserting competitor products into repo (" + deletedProducts.size() + ")");
        products.deleteProducts(deletedProducts);
        deletedProducts.clear();
        Log.d("DataSync", "Finished competitor products sync");


        // SimpleDateFormat uses the default locale and time zone, and MMM produces an abbreviated
        // month name. The resulting text therefore depends on the device locale.
        final String modifiedAfterFormat = "yyyy-MMM-dd HH:mm:ss";
        final SimpleDateFormat sdf = new SimpleDateFormat(modifiedAfterFormat);
        String attemptedModifiedAfter = sdf.format(new Date());

        // The modifiedAfter argument is recorded unchanged as the successful update, and the
        // current time formatted above as the attempted update.
        DataSync dataSync = new DataSync();
        dataSync.recordSuccessfulUpdate(modifiedAfter);
        dataSync.recordAttemptedUpdate(attemptedModifiedAfter);

        // Reached only if every save and delete above completed without throwing.
        products.saveDataSync(dataSync);
    }

    /**
     * A 2xx response with Success false gets the could_not_find_product message, and a non-2xx
     * status gets the search message. The stored user state is never changed here, whatever the
     * result.
     */
    @Override
    public void checkAuthToken(CheckAuthToken request, final ApiCallback<CheckAuthTokenResult> callback) {
        ApiClient client = apiProvider.getApiClient();
        if(client != null) {
            try {
                ApiRequest<CheckAuthTokenResult> checkAuthTokenRequest = new ApiRequest<CheckAuthTokenResult>(request, callback);
                Call<CheckAuthTokenResult> call = client.checkAuthToken(checkAuthTokenRequest);
                call.enqueue(new Callback<CheckAuthTokenResult>()
                {
                    @Override
                    public void onFailure(Call<CheckAuthTokenResult> call, Throwable t) {
                        callback.onFailure(RemoteGateway.this.resources.getString(R.string.search_error_message));
                    }

                    @Override
                    public void onResponse(Call<CheckAuthTokenResult> call, Response<CheckAuthTokenResult> response) {
                        if(response.isSuccessful()) {
                            if(response.body().Success) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onError(RemoteGateway.this.resources.getString(R.string.could_not_find_product), response.body());
                            }
                        } else {
                            callback.onError(RemoteGateway.this.resources.getString(R.string.search_error_message), response.body());
                        }
                    }
                });
            } catch(Exception e) {
                callback.onFailure(resources.getString(R.string.search_error_message));
            }
        } else {
            callback.onUnavailable(resources.getString(R.string.search_error_message));
        }
    }

    /**
     * Like distributorSearch, it never uses a server ErrorMessage: every failure, error or missing
     * client gets the could_not_load_webstore message.
     */
    @Override
    public void storeUrl(StoreUrl request, final ApiCallback<StoreUrlResult> callback) {
        ApiClient client = apiProvider.getApiClient();
        if(client != null) {
            try {
                ApiRequest<StoreUrlResult> storeUrlRequest = new ApiRequest<StoreUrlResult>(request, callback);
                Call<StoreUrlResult> call = client.storeUrl(storeUrlRequest);
                call.enqueue(new Callback<StoreUrlResult>() {
                    @Override
                    public void onFailure(Call<StoreUrlResult> call, Throwable t) {
                        callback.onFailure(RemoteGateway.this.resources.getString(R.string.could_not_load_webstore));
                    }

                    @Override
                    public void onResponse(Call<StoreUrlResult> call, Response<StoreUrlResult> response) {
                        if(response.isSuccessful() && response.body().Success) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(RemoteGateway.this.resources.getString(R.string.could_not_load_webstore), response.body());
                        }
                    }
                });
            } catch (Exception e) {
                callback.onFailure(resources.getString(R.string.could_not_load_webstore));
            }
        } else {
            callback.onUnavailable(resources.getString(R.string.could_not_load_webstore));
        }
    }

    /**
     * Success alone is not enough: the response must also set ChooseAccount or LoggedIn. A 2xx
     * response with Success true and both flags false goes to onError and saves nothing.
     */
    @Override
    public void logon(Logon request, final ApiCallback<LogonResult> callback) {
        // Kept in a final local so the callback can read WebStore, Username and AccountId when the
        // response arrives.
        final Logon logon = request;
        ApiClient client = apiProvider.getApiClient();

        if(client != null) {
            try {
                ApiRequest<LogonResult> loginRequest = new ApiRequest<LogonResult>(request, callback);

                Call<LogonResult> call = client.logon(loginRequest);

                call.enqueue(new Callback<LogonResult>() {
                    @Override
                    public void onResponse(Call<LogonResult> call, Response<LogonResult> response) {
                        // The short-circuit reads body() only after isSuccessful is true, so a
                        // non-2xx status goes to the else branch without touching the body.
                        if(response.isSuccessful() && response.body().Success && (response.body().ChooseAccount || response.body().LoggedIn)) {
                            UserState state = new UserState();
                            state.writeAuthenticationToken(response.body().Token == null ? "NA" : response.body().Token);
                            state.writeCountry(logon.WebStore);
                            state.writeEmail(logon.Username);

                            // The account is taken from the request, not the response, and stored
                            // as sent, even if it is empty or null.
                            state.writeAccount(logon.AccountId);
                            // A null FeatureAccess gives false, so order history stays hidden
                            // unless the server grants it.
                            state.writeCanSeeOrderHistory(response.body().FeatureAccess != null ? response.body().FeatureAccess.OrderHistory : false);

                            // A new UserState is built, so no field from an earlier saved state
                            // survives in it. It is saved before onSuccess so listeners already
                            // see it.
                            RemoteGateway.this.userStates.saveUserState(state);
                            callback.onSuccess(response.body());

                        } else {
                            // For a non-2xx status, Retrofit's body() is null, so onError gets a
                            // null result here.
                            callback.onError(RemoteGateway.this.resources.getString(R.string.login_error_message), response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<LogonResult> call, Throwable t) {
                        callback.onFailure(RemoteGateway.this.resources.getString(R.string.login_error_message));
                    }
                });
            } catch (Exception e) {
                callback.onFailure(resources.getString(R.string.login_error_message));
            }
        } else {
            callback.onUnavailable(resources.getString(R.string.login_error_message));
        }
    }

    /**
     * Takes the same Search request type and response handling as search, but calls the
     * competitorSearch endpoint.
     */
    @Override
    public void competitorSearch(Search request, final ApiCallback<SearchResult> callback) {
        ApiClient client = apiProvider.getApiClient();
        if(client != null) {
            try {
                ApiRequest<SearchResult> searchRequest = new ApiRequest<SearchResult>(request, callback);
                Call<SearchResult> call = client.competitorSearch(searchRequest);
                call.enqueue(new Callback<SearchResult>()
                {
                    @Override
                    public void onFailure(Call<SearchResult> call, Throwable t) {
                        callback.onFailure(RemoteGateway.this.resources.getString(R.string.search_error_message));
                    }

                    @Override
                    public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                        if(response.isSuccessful() && response.body().Success) {
                            callback.onSuccess(response.body());
                        } else {
                            if(response.isSuccessful() && response.body().ErrorMessage != null && response.body().ErrorMessage.length() > 0) {
                                callback.onError(response.body().ErrorMessage, response.body());
                            } else {
                                callback.onError(RemoteGateway.this.resources.getString(R.string.search_error_message), response.body());
                            }
                        }
                    }
                });
            } catch (Exception e) {
                callback.onFailure(resources.getString(R.string.search_error_message));
            }
        } else {
            callback.onUnavailable(resources.getString(R.string.search_error_message));
        }
    }

    /**
     * Every failure path uses the could_not_find_product message, and a server ErrorMessage is
     * never passed through.
     */
    @Override
    public void productUrl(ProductUrl request, final ApiCallback<ProductUrlResults> callback) {
        ApiClient client = apiProvider.getApiClient();
        if(client != null) {
            try {
                ApiRequest<ProductUrlResults> productUrlRequest = new ApiRequest<ProductUrlResults>(request, callback);
                Call<ProductUrlResults> call = client.productUrl(productUrlRequest);
                call.enqueue(new Callback<ProductUrlResults>() {
                    @Override
                    public void onFailure(Call<ProductUrlResults> call, Throwable t) {
                        callback.onFailure(RemoteGateway.this.resources.getString(R.string.could_not_find_product));
                    }

                    @Override
                    public void onResponse(Call<ProductUrlResults> call, Response<ProductUrlResults> response) {
                        if(response.isSuccessful() && response.body().Success) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(RemoteGateway.this.resources.getString(R.string.could_not_find_product), response.body());
                        }
                    }
                });
            } catch (Exception e) {
                callback.onFailure(resources.getString(R.string.could_not_find_product));
            }
        } else {
            callback.onUnavailable(resources.getString(R.string.could_not_find_product));
        }
    }

    /**
     * The OcrSearch request goes to the ocrSearch endpoint, but the SearchResult is handled
     * exactly as in search.
     */
    @Override
    public void ocrSearch(OcrSearch request, final ApiCallback<SearchResult> callback) {
        ApiClient client = apiProvider.getApiClient();
        if(client != null) {
            try {
                ApiRequest<SearchResult> imageSearchRequest = new ApiRequest<SearchResult>(request, callback);
                Call<SearchResult> call = client.ocrSearch(imageSearchRequest);
                call.enqueue(new Callback<SearchResult>()
                {
                    @Override
                    public void onFailure(Call<SearchResult> call, Throwable t) {
                        callback.onFailure(RemoteGateway.this.resources.getString(R.string.search_error_message));
                    }

                    @Override
                    public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                        if(response.isSuccessful() && response.body().Success) {
                            callback.onSuccess(response.body());
                        } else {
                            if(response.isSuccessful() && response.body().ErrorMessage != null && response.body().ErrorMessage.length() > 0) {
                                callback.onError(response.body().ErrorMessage, response.body());
                            } else {
                                callback.onError(RemoteGateway.this.resources.getString(R.string.search_error_message), response.body());
                            }
                        }
                    }
                });
            } catch (Exception e) {
                callback.onFailure(resources.getString(R.string.search_error_message));
            }

        } else {
            callback.onUnavailable(resources.getString(R.string.search_error_message));
        }
    }

    /**
     * Reads the stored state before choosing an endpoint. A null state therefore throws inside the
     * try and ends in onFailure, even when the guest endpoint would have been used.
     */
    @Override
    public void productDetails(ProductDetailsQuery request, final ApiCallback<ProductDetailsResult> callback) {
        ApiClient client = apiProvider.getApiClient();
        if(client != null) {
            try {
                UserState state = userStates.get();

                String authHeaderValue = state.readEmail() + ":" + state.readAccount() + ":" + state.readAuthenticationToken();
                // The header is built for both paths but passed only to the authorized endpoint.
                // Each branch builds its own ApiRequest.
                String authenticationHeaderToken = Base64.encodeToString(authHeaderValue.getBytes("UTF-8"), Base64.NO_WRAP);

                // A token of "NA" means no authenticated session, so the unauthenticated endpoint is used
                Call<ProductDetailsResult> call = "NA".equalsIgnoreCase(state.readAuthenticationToken()) ? client.guestProductDetails(new ApiRequest<ProductDetailsResult>(request, callback)) : client.productDetails(authenticationHeaderToken, new ApiRequest<ProductDetailsResult>(request, callback));

                call.enqueue(new Callback<ProductDetailsResult>() {
                    @Override
                    public void onFailure(Call<ProductDetailsResult> call, Throwable t) {
                        callback.onFailure(RemoteGateway.this.resources.getString(R.string.could_not_load_product_details));
                    }

                    @Override
                    public void onResponse(Call<ProductDetailsResult> call, Response<ProductDetailsResult> response) {
                        // The routing is driven by the HTTP status, not by response.isSuccessful().
                        int responseCode = response.code();
                        // Every non-200 status ends in onHttpError. For example, 404 reaches
                        // default, and 503 and 401 have their own cases that do the same thing.
                        switch (responseCode)
                        {
                            // A 200 with IsSuccess false gets the could_not_load_product_details
                            // message together with the body.
                            case HttpURLConnection.HTTP_OK:
                                //200
                                if (response.body().IsSuccess) {
                                    callback.onSuccess(response.body());
                                }else{
                                    callback.onError(RemoteGateway.this.resources.getString(R.string.could_not_load_product_details), response.body());
                                }
                                break;
                            case HttpURLConnection.HTTP_UNAVAILABLE:
                                //503
                                callback.onHttpError();
                                break;
                            case HttpURLConnection.HTTP_UNAUTHORIZED:
                                //401
                                callback.onHttpError();
                                break;
                            default:
                                callback.onHttpError();
                                break;
                        }
                    }
                });
            }catch (Exception e){
                callback.onFailure(resources.getString(R.string.could_not_load_product_details));
            }
        }else{
            callback.onUnavailable(resources.getString(R.string.could_not_load_product_details));
        }
    }

    /**
     * Calls the quickSearch endpoint and handles the response exactly as search does, including
     * passing a non-empty server ErrorMessage through.
     */
    @Override
    public void quickSearch(Search request, final ApiCallback<SearchResult> callback) {
        ApiClient client = apiProvider.getApiClient();
        if(client != null) {
            try {
                ApiRequest<SearchResult> searchRequest = new ApiRequest<SearchResult>(request, callback);
                Call<SearchResult> call = client.quickSearch(searchRequest);
                call.enqueue(new Callback<SearchResult>()
                {
                    @Override
                    public void onFailure(Call<SearchResult> call, Throwable t) {
                        callback.onFailure(RemoteGateway.this.resources.getString(R.string.search_error_message));
                    }

                    @Override
                    public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                        if(response.isSuccessful() && response.body().Success) {
                            callback.onSuccess(response.body());
                        } else {
                            if(response.isSuccessful() && response.body().ErrorMessage != null && response.body().ErrorMessage.length() > 0) {
                                callback.onError(response.body().ErrorMessage, response.body());
                            } else {
                                callback.onError(RemoteGateway.this.resources.getString(R.string.search_error_message), response.body());
                            }
                        }
                    }
                });
            } catch (Exception e) {
                callback.onFailure(resources.getString(R.string.search_error_message));
            }
        } else {
            callback.onUnavailable(resources.getString(R.string.search_error_message));
        }
    }
}
