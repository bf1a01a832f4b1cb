/*
 * Runs one product data sync in the background each time it is started, and DataSyncAlarmReceiver
 * starts it on every alarm broadcast. onHandleIntent builds a Sync request from the stored last
 * successful update time, the saved authentication token and the device language, then enqueues it
 * through the API client. The Retrofit callback sorts the reply into onSuccess, onError or
 * onFailure. onSuccess hands the product updates, the competitor product updates and the new
 * update time to RemoteGateway to apply. The error paths onError, onUnavailable and onFailure only
 * log under the DataSyncService tag.
 */
package com.fentaria.norgrenexpress.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.gateway.RemoteGateway;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.Sync;
import com.fentaria.norgrenexpress.api.models.SyncResult;
import com.fentaria.norgrenexpress.models.DataSync;
import com.fentaria.norgrenexpress.models.UserState;
import com.fentaria.norgrenexpress.models.repositories.ProductRepository;
import com.fentaria.norgrenexpress.models.repositories.ResourceFinder;
import com.fentaria.norgrenexpress.models.repositories.UserStateRepository;

import network.RetrofitApiClientProvider;

import callback.ApiCallback;
import client.ApiClient;
import request.ApiRequest;

import java.util.Locale;

public class DataSyncService extends IntentService implements ApiCallback<SyncResult> {

    /**
     * Creates an IntentService when instantiated.
     */
    public DataSyncService() {
        // The name passed to IntentService names its worker thread.
        super("DataSyncService");
    }

    /**
     * Asks the server for the product changes since the last successful update. The reply reaches
     * this service's callback methods on the main thread; onSuccess applies it.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Either record may be missing, and the matching Sync field is then sent as null.
        DataSync lastSync = new ProductRepository().getDataSync();
        UserState userState = new UserStateRepository().get();

        Sync sync = new Sync();
        sync.LastUpdated = lastSync != null ? lastSync.realmGet$lastSuccessfulUpdate() : null;
        sync.Token = userState != null ? userState.readAuthenticationToken() : null;
        // Only the ISO language part of the default locale is sent, so a device set to en_GB sends
        // "en".
        sync.Language = Locale.getDefault().getLanguage();

        ApiClient client = new RetrofitApiClientProvider(getString(R.string.api_base_url), this).getApiClient();
        // The provider may hand back no client; the run then ends through onUnavailable without a
        // request.
        if (client == null) {
            onUnavailable("No API client for the data sync");
            return;
        }
        try {
            // Passing this as the ApiRequest callback lets the request report back to the same
            // handlers as the enqueue callback.
            client.sync(new ApiRequest<SyncResult>(sync, this)).enqueue(new Callback<SyncResult>() {
                @Override
                public void onFailure(Call<SyncResult> call, Throwable t) {
                    // The outer class is named because the anonymous Callback declares its own
                    // onFailure, which hides the one-argument service method from an unqualified
                    // call.
                    DataSyncService.this.onFailure("Data sync failed: " + t);
                }

                @Override
                public void onResponse(Call<SyncResult> call, Response<SyncResult> response) {
                    // Three outcomes: a 2xx reply whose body has Success set goes to onSuccess; a
                    // 2xx body with Success false goes to onError with the server's ErrorMessage;
                    // a non-2xx reply or an empty body goes to onError with the HTTP status, and
                    // the body may be null.
                    if (response.isSuccessful() && response.body() != null && response.body().Success) {
                        onSuccess(response.body());
                    } else if (response.isSuccessful() && response.body() != null) {
                        onError("Data sync failed: " + response.body().ErrorMessage, response.body());
                    } else {
                        onError("Data sync failed: HTTP " + response.code(), response.body());
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or enqueuing the call land here; failures
            // after enqueue arrive through the callback.
            onFailure("Data sync failed: " + e);
        }
    }

    /**
     * No-op, because this service reacts only to the final outcome of the sync.
     */
    @Override
    public void onHttpError() {
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onSuccess(SyncResult result) {

        // A fresh gateway with new repositories, API provider and resource finder is built for
        // each successful sync.
        RemoteGateway remoteGateway = new RemoteGateway(new UserStateRepository(), new ProductRepository(),
                new RetrofitApiClientProvider(getString(R.string.api_base_url), this),
                new ResourceFinder(this));

        remoteGateway.syncProducts(result.ProductUpdates, result.CompetitorProductUpdates, result.LastUpdated);
    }

    @Override
    public void onError(String message, SyncResult result) {
        // Errors are logged and nothing is retried; the next alarm starts another sync.
        Log.e("DataSyncService", message);
    }

    @Override
    public void onUnavailable(String message) {
        Log.e("DataSyncService", message);
    }

    @Override
    public void onFailure(String message) {
        Log.e("DataSyncService", message);
    }
}
