// Stand-in for Google Maps CameraUpdateFactory (play-services-maps needs the Play services app).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Maps' CameraUpdateFactory (the real library needs the Play services app,
 * which this build does not have).
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * {@code newLatLng(latLng)}: centre on the point, keeping the zoom.
     */
    public static CameraUpdate newLatLng(LatLng latLng) {
        // Needs no prior initialization, unlike the real factory, which throws until the maps API
        // is initialized.
        return new CameraUpdate(latLng, null, null, 0);
    }

    /**
     * {@code newLatLngBounds(bounds, padding)}: fit the box, with the padding in pixels.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, null, bounds, padding);
    }

    /**
     * {@code newLatLngZoom(latLng, zoom)}: centre on the point at the zoom level.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, null, 0);
    }
}
