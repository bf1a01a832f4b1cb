// Stand-in for Google Maps SupportMapFragment (play-services-maps needs the Play services app).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import x1.c_2;
import x1.e_2;

/**
 * Stand-in for Google Maps' SupportMapFragment (the real library needs the Play services app,
 * which this build does not have). It keeps one map object ({@link c_2}) and shows it in a
 * {@link MapView}. The obfuscated member is the one the app calls.
 */
public class SupportMapFragment extends Fragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private c_2 map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext(), getMap());
    }

    /**
     * {@code getMapAsync(callback)}: the callback receives the fragment's map on the main thread.
     */
    public void F1(final e_2 callback) {
        final c_2 target = getMap();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.j(target);
            }
        });
    }

    private c_2 getMap() {
        if (map == null) {
            map = new c_2();
        }
        return map;
    }
}
