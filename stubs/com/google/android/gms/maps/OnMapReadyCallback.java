// Stand-in for Google Maps OnMapReadyCallback (play-services-maps needs the Play services app).
package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' OnMapReadyCallback (the real library needs the Play services app,
 * which this build does not have).
 */
public interface OnMapReadyCallback {

    /**
     * {@code onMapReady(googleMap)}: called on the main thread once the map can be used.
     */
    void onMapReady(GoogleMap googleMap);
}
