// Stand-in for Google Maps GoogleMap and GoogleMap.OnMapLoadedCallback (play-services-maps needs the Play services app).
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap (the real library needs the Play services app, which this
 * build does not have). It records the markers and camera moves it
 * is given, so that the view showing it ({@code com.google.android.gms.maps.MapView}) can draw
 * them and tests can read them.
 */
public final class GoogleMap {

    /**
     * {@code GoogleMap.OnMapLoadedCallback}.
     */
    public interface OnMapLoadedCallback {

        /**
         * {@code onMapLoaded()}: called on the main thread when the map has been drawn.
         */
        void onMapLoaded();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<CameraUpdate> cameraUpdates = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled;
    private Runnable changeListener;

    /**
     * {@code addMarker(options)}: adds a marker from the options.
     */
    public void addMarker(MarkerOptions options) {
        // The real addMarker returns a Marker; this one returns nothing and only records the
        // options and asks the view to redraw.
        markers.add(options);
        changed();
    }

    /**
     * {@code getUiSettings()}.
     */
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * {@code moveCamera(update)}: moves the camera at once.
     */
    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            throw new NullPointerException("CameraUpdate must not be null");
        }
        cameraUpdates.add(update);
        changed();
    }

    /**
     * {@code setMyLocationEnabled(enabled)} (the app guards it by the location permission); the
     * stand-in records it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        // No permission check here, unlike the real method, which throws SecurityException without
        // the location permission.
        myLocationEnabled = enabled;
    }

    /**
     * {@code setOnMapLoadedCallback(callback)}: the callback runs on the main thread once the map
     * has been loaded.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback == null) {
            return;
        }
        // Posted at once, whether or not anything has been drawn; the real map waits for its first
        // complete render.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    /**
     * The marker options added so far, in order.
     */
    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /**
     * The camera updates applied so far, in order.
     */
    public List<CameraUpdate> getCameraUpdates() {
        return Collections.unmodifiableList(cameraUpdates);
    }

    /**
     * The last camera update, or null when the camera was never moved.
     */
    public CameraUpdate getLastCameraUpdate() {
        return cameraUpdates.isEmpty() ? null : cameraUpdates.get(cameraUpdates.size() - 1);
    }

    /**
     * The camera's centre after the updates so far, or null when it was never moved.
     */
    public LatLng getCameraTarget() {
        for (int i = cameraUpdates.size() - 1; i >= 0; i--) {
            CameraUpdate update = cameraUpdates.get(i);
            if (update.getBounds() != null) {
                return update.getBounds().getCenter();
            }
            if (update.getTarget() != null) {
                return update.getTarget();
            }
        }
        return null;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Set by the view that shows this map, to redraw it when markers or the camera change.
     */
    public void setChangeListener(Runnable listener) {
        this.changeListener = listener;
    }

    private void changed() {
        if (changeListener != null) {
            changeListener.run();
        }
    }
}
