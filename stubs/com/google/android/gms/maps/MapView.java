// Stand-in for Google Maps MapView (play-services-maps needs the Play services app).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google Maps' MapView (the real library needs the Play services app, which this
 * build does not have). A plain FrameLayout that owns one map object ({@link GoogleMap}); it draws the
 * map's markers, with their titles, where the camera puts them (Web Mercator projection) on a
 * plain background.
 */
public class MapView extends FrameLayout {

    private static final int BACKGROUND = 0xFFE5E3DF;
    private static final float DEFAULT_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;
    private static final float TILE_DP = 256.0f;
    private static final float MARKER_RADIUS_DP = 8.0f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GoogleMap map;
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.map = new GoogleMap();
        setUp();
    }

    /**
     * Used by {@link SupportMapFragment}, which keeps the map across its views.
     */
    MapView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        setUp();
    }

    private void setUp() {
        setWillNotDraw(false);
        setBackgroundColor(BACKGROUND);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12.0f * getResources().getDisplayMetrics().density);
        map.setChangeListener(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
            }
        });
    }

    /**
     * {@code onCreate(savedInstanceState)}: nothing is restored by the stand-in.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * {@code getMapAsync(callback)}: the callback receives this view's map on the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Callable from any thread here; the real getMapAsync throws IllegalStateException when
        // called off the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /**
     * {@code onResume()}: redraws the map.
     */
    public void onResume() {
        invalidate();
    }

    /**
     * {@code onPause()}: the stand-in has no renderer to pause.
     */
    public void onPause() {
    }

    /**
     * {@code onDestroy()}: the stand-in has no renderer to release.
     */
    public void onDestroy() {
    }

    /**
     * {@code onLowMemory()}: the stand-in holds no caches to trim.
     */
    public void onLowMemory() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        double[] camera = resolveCamera(width, height, density);
        double worldSize = TILE_DP * density * Math.pow(2.0d, camera[2]);
        double centreX = mercatorX(camera[1]) * worldSize;
        double centreY = mercatorY(camera[0]) * worldSize;
        float radius = MARKER_RADIUS_DP * density;
        for (MarkerOptions marker : map.getMarkers()) {
            LatLng position = marker.getPosition();
            if (position == null) {
                continue;
            }
            float x = (float) (mercatorX(position.longitude) * worldSize - centreX + width / 2.0d);
            float y = (float) (mercatorY(position.latitude) * worldSize - centreY + height / 2.0d);
            // The anchor is the point of the marker's box (2r by 2r) that sits on the position.
            float cx = x + (0.5f - marker.getAnchorU()) * 2.0f * radius;
            float cy = y + (0.5f - marker.getAnchorV()) * 2.0f * radius;
            float hue = marker.getIcon() != null ? marker.getIcon().getHue() : 0.0f;
            markerPaint.setColor(Color.HSVToColor(new float[] {hue, 1.0f, 0.9f}));
            // A filled circle in the marker's hue takes the place of the real pin-shaped marker
            // image.
            canvas.drawCircle(cx, cy, radius, markerPaint);
            // Titles are drawn beside every marker; the real map shows a title only in the info
            // window of a tapped or selected marker.
            if (marker.getTitle() != null) {
                canvas.drawText(marker.getTitle(), cx + radius * 1.5f, cy + radius / 2.0f, textPaint);
            }
        }
    }

    /**
     * Latitude, longitude and zoom after the map's camera updates, for a view of this size.
     */
    private double[] resolveCamera(int width, int height, float density) {
        double latitude = 0.0d;
        double longitude = 0.0d;
        double zoom = DEFAULT_ZOOM;
        for (CameraUpdate update : map.getCameraUpdates()) {
            // A bounds update is fitted to the view's size at every draw, so it also works before
            // layout; the real map throws IllegalStateException when such an update is applied to
            // a map that has no size yet.
            if (update.getBounds() != null) {
                LatLngBounds bounds = update.getBounds();
                LatLng centre = bounds.getCenter();
                latitude = centre.latitude;
                longitude = centre.longitude;
                double spanX = (mercatorX(bounds.northeast.longitude) - mercatorX(bounds.southwest.longitude))
                        * TILE_DP * density;
                double spanY = (mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude))
                        * TILE_DP * density;
                double roomX = Math.max(1.0d, width - 2.0d * update.getPadding());
                double roomY = Math.max(1.0d, height - 2.0d * update.getPadding());
                double scale = Math.min(spanX > 0.0d ? roomX / spanX : Double.POSITIVE_INFINITY,
                        spanY > 0.0d ? roomY / spanY : Double.POSITIVE_INFINITY);
                zoom = Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2.0d));
            } else {
                latitude = update.getTarget().latitude;
                longitude = update.getTarget().longitude;
                if (update.getZoom() != null) {
                    zoom = Math.min(MAX_ZOOM, update.getZoom());
                }
            }
        }
        return new double[] {latitude, longitude, Math.max(0.0d, zoom)};
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180.0d) / 360.0d;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.max(-0.9999d, Math.min(0.9999d, Math.sin(Math.toRadians(latitude))));
        return 0.5d - Math.log((1.0d + sin) / (1.0d - sin)) / (4.0d * Math.PI);
    }
}
