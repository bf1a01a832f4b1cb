// Stand-in for Google Maps CameraUpdate (play-services-maps needs the Play services app).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Maps' CameraUpdate (the real library needs the Play services app, which this
 * build does not have). Made by {@link CameraUpdateFactory}; it moves the camera
 * either to a target (keeping or setting the zoom) or so that a box fits the map with a padding.
 */
public final class CameraUpdate {

    /**
     * The real CameraUpdate exposes none of its contents; here target, zoom, bounds and padding
     * stay readable, so MapView and tests can work out the camera.
     */
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The new centre, or null for a bounds update.
     */
    public LatLng getTarget() {
        return target;
    }

    /**
     * The new zoom level, or null when the update keeps the current one (or fits bounds).
     */
    public Float getZoom() {
        return zoom;
    }

    /**
     * The box to fit, or null for a target update.
     */
    public LatLngBounds getBounds() {
        return bounds;
    }

    /**
     * Padding in pixels around the box of a bounds update.
     */
    public int getPadding() {
        return padding;
    }

    @Override
    public String toString() {
        return bounds != null
                ? "CameraUpdate{bounds=" + bounds + ", padding=" + padding + "}"
                : "CameraUpdate{target=" + target + ", zoom=" + zoom + "}";
    }
}
