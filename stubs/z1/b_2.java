// Stand-in for Google Maps BitmapDescriptorFactory, obfuscated name z1.b_2.
package z1;

import com.google.android.gms.maps.model.BitmapDescriptor;

/**
 * Stand-in for Google Maps' BitmapDescriptorFactory (obfuscated name {@code z1.b_2}; the real
 * library needs the Play services app, which this build does not have).
 */
public final class b_2 {

    private b_2() {
    }

    /**
     * {@code defaultMarker(hue)}: the default marker tinted with the hue (0 to 360; 240 is blue).
     */
    public static BitmapDescriptor a(float hue) {
        if (hue < 0.0f || hue >= 360.0f) {
            throw new IllegalArgumentException("hue must be in [0, 360)");
        }
        return new BitmapDescriptor(hue);
    }
}
