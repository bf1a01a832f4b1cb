// Stand-in for Google Maps SupportMapFragment (play-services-maps needs the Play services app).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Google Maps' SupportMapFragment (the real library needs the Play services app,
 * which this build does not have). It keeps one map object ({@link GoogleMap}) and shows it in a
 * {@link MapView}.
 */
public class SupportMapFragment extends Fragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext(), getMap());
    }

    /**
     * {@code getMapAsync(callback)}: the callback receives the fragment's map on the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        final GoogleMap target = getMap();
        // Posted at once, even before onCreateView; the real fragment holds the callback until its
        // view and map exist.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(target);
            }
        });
    }

    private GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap();
        }
        return map;
    }
}
