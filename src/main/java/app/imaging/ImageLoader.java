/*
 * Holds the state shared by all image requests: a three-thread fetch pool, a main-thread handler,
 * a size-bounded bitmap cache keyed by URL, and a weak map from each view to its latest request.
 * The builder only creates ImageRequest objects, and ImageRequest.into reads and writes these
 * statics.
 */
package app.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews: a drawable resource at once, or a picture from a URL, fetched on a
 * background thread and shown on the main thread. Fetched pictures are kept in a small memory cache.
 * Usage: {@code ImageLoader.with(context).load(url).placeholder(id).error(id).into(imageView)}.
 */
public class ImageLoader {

    /** Fetches run on a few background threads. */
    static final ExecutorService FETCHERS = Executors.newFixedThreadPool(3);

    /** Results are handed back on the main thread. */
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Recently fetched pictures by URL, bounded by their size in kilobytes (4 MB). */
    static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Counts whole kilobytes with a floor of 1, so a 300-byte bitmap still costs 1 of the
            // 4096 units, while a 1000x1000 bitmap at 4 bytes per pixel (4,000,000 bytes) costs
            // 3906 and leaves room for little else.
            return Math.max(1, value.getByteCount() / 1024);
        }
    };

    /** The latest request given to each view; read and written on the main thread only. */
    static final Map<ImageView, ImageRequest> LATEST = new WeakHashMap<>();

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /**
     * @param url an http(s) address of a picture
     */
    public ImageRequest load(String url) {
        // A resource id of 0 marks a URL request; into tells the two kinds apart by whether the
        // url is null.
        return new ImageRequest(url, 0);
    }

    /**
     * @param drawableId a drawable resource to show as it is
     */
    public ImageRequest loadResource(int drawableId) {
        // A null url sends into down the resource path, which sets the drawable at once with no
        // cache or fetch.
        return new ImageRequest(null, drawableId);
    }
}
