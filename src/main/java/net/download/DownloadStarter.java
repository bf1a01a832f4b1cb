package net.download;

import com.fentaria.norgrenexpress.tasks.models.DownloadRequest;

/**
 * Something that downloads a {@link DownloadRequest}; handed back to every {@link DownloadCallback} method so the
 * callback knows which download it hears from. Implemented by {@link DownloadTask}.
 */
public interface DownloadStarter {

    /**
     * Starts fetching request.source into the file request.saveAs. Returns at once; the outcome reaches the
     * callback on the main thread.
     */
    void startDownload(DownloadRequest request);
}
