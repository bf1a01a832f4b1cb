// Stand-in for Google Maps MarkerOptions (play-services-maps needs the Play services app).
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' MarkerOptions (the real library needs the Play services app, which
 * this build does not have): the setters the app calls and their getters.
 */
public final class MarkerOptions {

    private LatLng position;
    private String title;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private BitmapDescriptor icon;

    /**
     * {@code position(LatLng)}.
     */
    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        return this;
    }

    /**
     * {@code title(String)}.
     */
    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * {@code anchor(u, v)}: the point of the image, in fractions of its size, placed at the
     * position.
     */
    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /**
     * {@code icon(BitmapDescriptor)}; null means the default (red) marker.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
