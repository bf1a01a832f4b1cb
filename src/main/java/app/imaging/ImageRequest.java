/*
 * Carries one image's source and fallback drawables. In into it records itself as the view's
 * latest request, then shows a resource or cached bitmap at once, or fetches the URL on the shared
 * pool and posts the result to the main thread. The posted step first checks the view's latest
 * request, so only the newest request for a view changes it. placeholder and error must be set
 * before into, because the posted step reads errorId later.
 */
package app.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One image to show in an ImageView, made by {@link ImageLoader}. While a URL is fetched the
 * placeholder shows; if the fetch fails the error image shows.
 */
public class ImageRequest {

    /**
     * Connecting and each read each give up after 15000 ms, which bounds how long one stalled
     * fetch holds one of the three pool threads.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private final String url;
    private final int resourceId;
    private int placeholderId;
    private int errorId;

    ImageRequest(String url, int resourceId) {
        this.url = url;
        this.resourceId = resourceId;
    }

    /** Shown while the picture is fetched. */
    public ImageRequest placeholder(int drawableId) {
        this.placeholderId = drawableId;
        return this;
    }

    /** Shown when the picture cannot be fetched or read. */
    public ImageRequest error(int drawableId) {
        this.errorId = drawableId;
        return this;
    }

    /**
     * Shows the image in the view. A view that is given a newer request before this one's fetch
     * ends (e.g. a recycled list row) keeps the newer one's image.
     */
    public void into(final ImageView imageView) {
        // Recorded first, even for resource and cached images, so an older fetch still running for
        // this view finds a different request and does not overwrite the new image.
        ImageLoader.LATEST.put(imageView, this);
        if (url == null) {
            imageView.setImageResource(resourceId);
            return;
        }
        Bitmap cached = ImageLoader.CACHE.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // An id of 0 means none was set, so the view keeps whatever it showed before until the
        // fetch ends.
        if (placeholderId != 0) {
            imageView.setImageResource(placeholderId);
        }
        ImageLoader.FETCHERS.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap != null) {
                    // Only successful decodes are cached, so a failed URL is fetched again on its
                    // next request.
                    ImageLoader.CACHE.put(url, bitmap);
                }
                // Views are changed only on the main thread, so the outcome is posted there even
                // when the fetch failed.
                ImageLoader.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compares by identity, so a newer request for the same view, even for the
                        // same URL, makes this one drop its result silently.
                        if (ImageLoader.LATEST.get(imageView) != ImageRequest.this) {
                            return;
                        }
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else if (errorId != 0) {
                            imageView.setImageResource(errorId);
                        }
                    }
                });
            }
        });
    }

    /**
     * @return the decoded picture, or null when it cannot be fetched or is not a picture
     */
    private static Bitmap fetch(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setInstanceFollowRedirects(true);
            // Any status other than 200 returns null, which leads to the error image.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data that is not a picture, and the caller treats
                // that like a failed fetch.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | RuntimeException e) {
            // IOException covers a malformed URL and network errors, and RuntimeException covers
            // cases such as the cast failing for a non-HTTP scheme, so every failure ends as null
            // and the pool thread carries on.
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, after try-with-resources has already closed the stream.
                connection.disconnect();
            }
        }
    }
}
