package net.download;

/**
 * The outcome of one download. All methods are called on the main thread; exactly one of onSuccess, onFailure and
 * onCancel ends a download.
 */
public interface DownloadCallback {

    /**
     * @param progress the share of the file received so far, 0 to 100 (only reported when the server names the
     *                 file's length)
     */
    void onProgress(DownloadStarter task, int progress);

    /** The whole file was saved at the request's saveAs path. */
    void onSuccess(DownloadStarter task);

    /** The download was stopped before it ended; nothing is left at the saveAs path. */
    void onCancel(DownloadStarter task);

    /** The file could not be fetched or saved; nothing is left at the saveAs path. */
    void onFailure(DownloadStarter task);
}
