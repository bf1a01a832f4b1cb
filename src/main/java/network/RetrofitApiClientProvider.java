/*
 * Lazily builds one Retrofit ApiClient and caches it for the life of the provider. getApiClient
 * sets Gson to write only each ApiRequest's body and sends replies through a main-looper Handler.
 * It returns null rather than throwing when the base URL is missing or rejected.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import callback.ApiCallback;
import client.ApiClient;
import provider.ApiClientProvider;
import request.ApiRequest;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

/**
 * Makes the Retrofit client for the server at one base URL (the setting R.string.api_base_url). Replies are handed
 * to the callers on the main thread, as Retrofit does on a device.
 */
public class RetrofitApiClientProvider implements ApiClientProvider {

    private final String baseUrl;
    private final ApiCallback<?> callback;
    /**
     * Null until the first successful build. A failed build leaves it null, so the next call tries
     * again.
     */
    private ApiClient apiClient;

    /**
     * @param baseUrl  the server's base URL, ending with "/".
     * @param callback the callback of the component that uses this client.
     */
    public RetrofitApiClientProvider(String baseUrl, ApiCallback<?> callback) {
        this.baseUrl = baseUrl;
        this.callback = callback;
    }

    /**
     * Builds the client on first use. A missing or malformed base URL gives null.
     */
    @Override
    public synchronized ApiClient getApiClient() {
        // Because the method is synchronized, concurrent first calls build only one client.
        if (apiClient == null) {
            if (baseUrl == null) {
                return null;
            }
            try {
                // The body of every call is an ApiRequest; only its request model is written.
                Gson gson = new GsonBuilder()
                        .registerTypeHierarchyAdapter(ApiRequest.class, new JsonSerializer<ApiRequest<?>>() {
                            @Override
                            public JsonElement serialize(ApiRequest<?> src, Type typeOfSrc, JsonSerializationContext context) {
                                // The body is serialized by its own runtime type with Gson's
                                // normal rules, so the wrapper adds no JSON of its own.
                                return context.serialize(src.getBody());
                            }
                        })
                        .create();
                final Handler mainThread = new Handler(Looper.getMainLooper());
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .callbackExecutor(new Executor() {
                            @Override
                            public void execute(Runnable command) {
                                mainThread.post(command);
                            }
                        })
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
                apiClient = retrofit.create(ApiClient.class);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return apiClient;
    }
}
