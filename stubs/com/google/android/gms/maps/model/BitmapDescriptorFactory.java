// Stand-in for Google Maps BitmapDescriptorFactory (play-services-maps needs the Play services app).
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' BitmapDescriptorFactory (the real library needs the Play services app,
 * which this build does not have).
 */
public final class BitmapDescriptorFactory {

    /**
     * The hue of a blue marker.
     */
    public static final float HUE_BLUE = 240.0f;

    private BitmapDescriptorFactory() {
    }

    /**
     * {@code defaultMarker(hue)}: the default marker tinted with the hue (0 to 360).
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        // Unlike this, the real factory throws until the maps API is initialized.
        if (hue < 0.0f || hue >= 360.0f) {
            throw new IllegalArgumentException("hue must be in [0, 360)");
        }
        return new BitmapDescriptor(hue);
    }
}
