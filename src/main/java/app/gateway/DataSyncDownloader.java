/*
 * Fetches the products archive in two stages: it asks the API service for a download link matching
 * the caller's version and schema, then downloads the file from that link into a local zip.
 * syncIfOnWifi gates the whole chain on an active WiFi connection, while downloadProducts runs it
 * unconditionally. Outcomes reach the caller only through the ApiCallback passed in, which the
 * nested anonymous callbacks capture and call from inside the API and download results.
 */
package app.gateway;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentaria.norgrenexpress.api.models.DataSyncSyncResult;
import com.fentaria.norgrenexpress.api.models.DownloadRealm;
import com.fentaria.norgrenexpress.api.models.DownloadRealmResult;
import com.fentaria.norgrenexpress.tasks.models.DownloadRequest;

import callback.ApiCallback;
import service.ApiService;
import app.contract.DataSyncProvider;

import net.download.DownloadCallback;
import net.download.DownloadStarter;
import net.download.DownloadTask;

import java.io.File;

public class DataSyncDownloader implements DataSyncProvider
{
    private ApiService apiService;

    public DataSyncDownloader(ApiService apiService)
    {
        this.apiService = apiService;
    }

    /**
     * Requests and downloads the products archive if connected via WiFi.
     * If a file with a matching name already exists, an error is reported.
     *
     * @param context         used to look up the connectivity service.
     * @param currentVersion  the current version on the system.
     * @param schema          the schema to request.
     * @param supportedSchema the supported schema to request.
     * @param saveDirectory   where to save the result
     * @param callback        the callback to handle the action.
     */
    @Override
    public void syncIfOnWifi(ContextWrapper context, String currentVersion, int schema, int supportedSchema, String saveDirectory, ApiCallback<DataSyncSyncResult> callback)
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected or getType is called.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        // A connected cellular or ethernet network also yields false here, taking the onFailure
        // branch.
        boolean isWiFi = isConnected && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;

        if (isWiFi) {
            downloadProducts(currentVersion, schema, supportedSchema, saveDirectory, callback);
        } else {
            // Without WiFi no request is made at all, and the caller gets onFailure rather than
            // onUnavailable.
            callback.onFailure("Not reachable via WiFi");
        }
    }

    /**
     * Public and callable directly, in which case no connectivity check is made. Results arrive
     * only through callback, never as a return value.
     */
    public void downloadProducts(final String currentVersion, int schema,
                                 final int supportedSchema, final String saveDirectory,
                                 final ApiCallback<DataSyncSyncResult> callback)
    {
        DownloadRealm request = new DownloadRealm();
        request.Schema = schema;
        request.Version = currentVersion;
        request.SupportedSchema = supportedSchema;

        apiService.downloadRealm(request,
                new ApiCallback<DownloadRealmResult>()
                {
                    @Override
                    public void onSuccess(DownloadRealmResult result)
                    {
                        // A response that is not Success is passed on via onUnavailable with the
                        // server's own message.
                        if (result.Success) {
                            String url = result.DownloadUrl;
                            // A null or empty URL gives onError with an empty result,
                            // so the caller still receives an object.
                            if (url != null && !url.isEmpty()) {
                                final DownloadRequest downloadRequest = new DownloadRequest();
                                // saveDirectory is joined without adding a separator, so it needs
                                // a trailing one: "/files/" and version 7 give
                                // "/files/products_7.zip", while "/files" would give
                                // "/filesproducts_7.zip". The name uses the server's Version, not
                                // the currentVersion that was sent.
                                downloadRequest.saveAs = saveDirectory + "products_" + result.Version + ".zip";
                                downloadRequest.source = result.DownloadUrl;

                                File file = new File(downloadRequest.saveAs);
                                // An archive already saved under this name is not downloaded
                                // again; the caller is told via onUnavailable and gets no
                                // FilePath, so a caller wanting the existing file has to build the
                                // path with the same naming rule.
                                if (file.exists()) {
                                    callback.onUnavailable("File exists");
                                } else {
                                    // The download callback closes over downloadRequest and the
                                    // outer callback and maps each download outcome to one caller
                                    // notification; progress updates are not forwarded.
                                    DownloadTask downloadTask = new DownloadTask(
                                            new DownloadCallback()
                                            {
                                                @Override
                                                public void onProgress(DownloadStarter task, int progress)
                                                {

                                                }

                                                @Override
                                                public void onFailure(DownloadStarter task)
                                                {
                                                    // Failure and cancellation both surface as
                                                    // onUnavailable with a fixed message, so the caller
                                                    // can tell them apart only by the text.
                                                    callback.onUnavailable("Download failed");
                                                }

                                                @Override
                                                public void onCancel(DownloadStarter task)
                                                {
                                                    callback.onUnavailable("Download cancelled");
                                                }

                                                @Override
                                                public void onSuccess(DownloadStarter task)
                                                {
                                                    DataSyncSyncResult syncResult = new DataSyncSyncResult();
                                                    syncResult.FilePath = downloadRequest.saveAs;
                                                    // On success the caller receives only the local
                                                    // path; FilePath is the same saveAs string handed to
                                                    // the download task, and unpacking the zip is left
                                                    // to the caller.
                                                    callback.onSuccess(syncResult);
                                                }
                                            });

                                    downloadTask.startDownload(downloadRequest);
                                }
                            } else {
                                callback.onError("Invalid download url", new DataSyncSyncResult());
                            }
                        } else {
                            callback.onUnavailable(result.ErrorMessage);
                        }
                    }

                    @Override
                    public void onFailure(String message)
                    {
                        // Transport-level failures of the link request keep their message and stay
                        // on onFailure, the same channel as the no-WiFi case.
                        callback.onFailure(message);
                    }

                    @Override
                    public void onHttpError()
                    {

                    }

                    @Override
                    public void onUnavailable(String message)
                    {
                        // Server unavailability is forwarded unchanged.
                        callback.onUnavailable(message);
                    }

                    @Override
                    public void onProgress(long current, long total)
                    {

                    }

                    @Override
                    public void onError(String message, DownloadRealmResult result)
                    {
                        // The server's DownloadRealmResult is dropped and replaced by an empty
                        // DataSyncSyncResult, since the two callback result types differ; only the
                        // message carries through.
                        callback.onError(message, new DataSyncSyncResult());
                    }
                });
    }
}
