// Stand-in for Google Maps BitmapDescriptor (play-services-maps needs the Play services app).
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' BitmapDescriptor (play-services-maps needs the Play services app,
 * which this build does not have): a marker image, here the default marker in a given hue
 * (see {@link BitmapDescriptorFactory}).
 */
public final class BitmapDescriptor {

    private final float hue;

    /**
     * The real class has no public constructor and no hue getter.
     */
    public BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    /**
     * The marker's hue in degrees, 0 to 360.
     */
    public float getHue() {
        return hue;
    }
}
