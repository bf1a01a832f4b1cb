package app.contract;

import android.content.ContextWrapper;

import com.fentaria.norgrenexpress.api.models.DataSyncSyncResult;

import callback.ApiCallback;

/**
 * Downloads a newer products archive. Implemented by {@link app.gateway.DataSyncDownloader}.
 */
public interface DataSyncProvider {

    /**
     * Asks the server for a products archive newer than currentVersion and downloads it to
     * saveDirectory, but only while connected via WiFi. The result carries the saved file's path.
     */
    void syncIfOnWifi(ContextWrapper context, String currentVersion, int schema, int supportedSchema, String saveDirectory,
                      ApiCallback<DataSyncSyncResult> callback);
}
