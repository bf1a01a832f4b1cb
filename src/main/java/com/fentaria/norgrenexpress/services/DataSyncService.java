package com.fentaria.norgrenexpress.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import app.gateway.RemoteGateway;

import com.fentaria.norgrenexpress.api.models.SyncResult;
import com.fentaria.norgrenexpress.models.repositories.ProductRepository;
import com.fentaria.norgrenexpress.models.repositories.ResourceFinder;
import com.fentaria.norgrenexpress.models.repositories.UserStateRepository;

import network.ApiClient;

import callbacks.ApiCallback;

/**
 * Background service that gets the sync result through the API callback and passes it on to the
 * gateway.
 */
public class DataSyncService extends IntentService implements ApiCallback<SyncResult> {

    /**
     * Creates an IntentService when instantiated.
     */
    public DataSyncService() {
        super("DataSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    @Override
    public void onRequestStarted() {
    }

    @Override
    public void onProgress(long current, long max) {
    }

    @Override
    public void onSuccess(SyncResult result) {

        // Each successful result builds a new gateway with new repositories. This service is the
        // context for the resource finder and the callback for the API client.
        RemoteGateway remoteGateway = new RemoteGateway(new UserStateRepository(), new ProductRepository(),
                new ApiClient("https://sync.example/", this),
                new ResourceFinder(this));

        // Product updates, competitor updates and the last-updated stamp are applied together in
        // one call.
        remoteGateway.syncProducts(result.ProductUpdates, result.CompetitorProductUpdates, result.LastUpdated);
    }

    /**
     * The failure callbacks only log the message. Any partial result is not applied.
     */
    @Override
    public void onError(String message, SyncResult result) {
        Log.e("DataSyncService", message);
    }

    @Override
    public void onException(String message) {
        Log.e("DataSyncService", message);
    }

    @Override
    public void onNetworkError(String message) {
        Log.e("DataSyncService", message);
    }
}
