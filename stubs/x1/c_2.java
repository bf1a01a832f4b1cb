// Stand-in for Google Maps GoogleMap (and GoogleMap.OnMapLoadedCallback as c_2.a_2), obfuscated name x1.c_2.
package x1;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import z1.d_2;

/**
 * Stand-in for Google Maps' GoogleMap (obfuscated name {@code x1.c_2}; the real library needs the
 * Play services app, which this build does not have). It records the markers and camera moves it
 * is given, so that the view showing it ({@code com.google.android.gms.maps.MapView}) can draw
 * them and tests can read them.
 */
public final class c_2 {

    /**
     * {@code GoogleMap.OnMapLoadedCallback}.
     */
    public interface a_2 {

        /**
         * {@code onMapLoaded()}: called on the main thread when the map has been drawn.
         */
        void a();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<d_2> markers = new ArrayList<>();
    private final List<x1.a_2> cameraUpdates = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled;
    private Runnable changeListener;

    /**
     * {@code addMarker(options)}: adds a marker from the options.
     */
    public void a(d_2 options) {
        markers.add(options);
        changed();
    }

    /**
     * {@code getUiSettings()}.
     */
    public UiSettings b() {
        return uiSettings;
    }

    /**
     * {@code moveCamera(update)}: moves the camera at once.
     */
    public void c(x1.a_2 update) {
        if (update == null) {
            throw new NullPointerException("CameraUpdate must not be null");
        }
        cameraUpdates.add(update);
        changed();
    }

    /**
     * Most likely {@code setMyLocationEnabled(enabled)} (the app guards it by the location
     * permission); the stand-in records it.
     */
    public void d(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /**
     * {@code setOnMapLoadedCallback(callback)}: the callback runs on the main thread once the map
     * has been loaded.
     */
    public void e(final a_2 callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.a();
            }
        });
    }

    /**
     * The marker options added so far, in order.
     */
    public List<d_2> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /**
     * The camera updates applied so far, in order.
     */
    public List<x1.a_2> getCameraUpdates() {
        return Collections.unmodifiableList(cameraUpdates);
    }

    /**
     * The last camera update, or null when the camera was never moved.
     */
    public x1.a_2 getLastCameraUpdate() {
        return cameraUpdates.isEmpty() ? null : cameraUpdates.get(cameraUpdates.size() - 1);
    }

    /**
     * The camera's centre after the updates so far, or null when it was never moved.
     */
    public LatLng getCameraTarget() {
        for (int i = cameraUpdates.size() - 1; i >= 0; i--) {
            x1.a_2 update = cameraUpdates.get(i);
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
