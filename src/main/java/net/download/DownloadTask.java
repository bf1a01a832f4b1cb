/*
 * Runs each download on a new named worker thread. download streams the body into the target file
 * and posts progress, then startDownload posts success or failure. Every post goes through one
 * main-looper Handler, so the callback hears each download's progress and result in the order they
 * were posted.
 */
package net.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fentaria.norgrenexpress.tasks.models.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP(S) on a background thread and reports to its {@link DownloadCallback} on the main
 * thread. A download that does not end well leaves no file behind.
 */
public class DownloadTask implements DownloadStarter {

    private static final String TAG = "DownloadTask";
    /**
     * Bytes read per pass of the copy loop (8 KiB).
     */
    private static final int BUFFER = 8192;
    /**
     * Applied both to connecting and to each read, in milliseconds. A stalled server ends in an
     * IOException and so in a failure.
     */
    private static final int TIMEOUT_MS = 30000;

    private final DownloadCallback callback;
    /**
     * Bound to the main looper, so runnables posted from the worker thread run on the UI thread.
     */
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public DownloadTask(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void startDownload(final DownloadRequest request) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking download runs on the worker thread; only the boolean result crosses
                // to the main thread.
                final boolean saved = download(request);
                // This is posted after all progress posts from the same thread, so the callback
                // sees the final result last.
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            callback.onSuccess(DownloadTask.this);
                        } else {
                            callback.onFailure(DownloadTask.this);
                        }
                    }
                });
            }
        }, TAG);
        worker.start();
    }

    /**
     * Fetches request.source into request.saveAs.
     *
     * @return true when the whole body was saved with HTTP 200
     */
    private boolean download(DownloadRequest request) {
        File target = new File(request.saveAs);
        HttpURLConnection connection = null;
        try {
            // A malformed URL throws MalformedURLException, which is an IOException. A non-HTTP
            // URL fails the cast with ClassCastException, which the RuntimeException catch turns
            // into a failure.
            connection = (HttpURLConnection) new URL(request.source).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // getResponseCode performs the request. HttpURLConnection follows redirects within the
            // same protocol, so only the final status is checked.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "HTTP " + status + " for " + request.source);
                return false;
            }
            // This is -1 when the server sends no length, and also when the length is too large
            // for an int.
            long length = connection.getContentLength();
            long received = 0;
            int lastProgress = -1;
            InputStream in = connection.getInputStream();
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[BUFFER];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        received += count;
                        if (length > 0) {
                            // Long arithmetic avoids overflow. Example: 4,096 of 10,000 bytes
                            // gives 40. A progress value is posted only when the whole percent
                            // changes, not on every buffer.
                            int progress = (int) (received * 100 / length);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                postProgress(progress);
                            }
                        }
                    }
                } finally {
                    // The stream is closed in finally, so the file handle is released even when a
                    // read or write throws.
                    out.close();
                }
            } finally {
                in.close();
            }
            // A body shorter or longer than announced counts as failed, and its file is removed.
            // With no known length, any body that ends normally is accepted.
            if (length > 0 && received != length) {
                Log.e(TAG, "Received " + received + " of " + length + " bytes from " + request.source);
                target.delete();
                return false;
            }
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Download of " + request.source + " failed", e);
            // delete on a file that was never created just returns false.
            target.delete();
            return false;
        } finally {
            // This runs on every path, including the early return for a non-200 status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Each progress value is captured in its own runnable, so a later value cannot overwrite one
     * still waiting in the queue.
     */
    private void postProgress(final int progress) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(DownloadTask.this, progress);
            }
        });
    }
}
