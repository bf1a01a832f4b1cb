// Stand-in for Google Maps CameraUpdateFactory, obfuscated name x1.b_2.
package x1;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Maps' CameraUpdateFactory (obfuscated name {@code x1.b_2}; the real
 * library needs the Play services app, which this build does not have).
 */
public final class b_2 {

    private b_2() {
    }

    /**
     * {@code newLatLng(latLng)}: centre on the point, keeping the zoom.
     */
    public static a_2 a(LatLng latLng) {
        return new a_2(latLng, null, null, 0);
    }

    /**
     * {@code newLatLngBounds(bounds, padding)}: fit the box, with the padding in pixels.
     */
    public static a_2 b(LatLngBounds bounds, int padding) {
        return new a_2(null, null, bounds, padding);
    }

    /**
     * {@code newLatLngZoom(latLng, zoom)}: centre on the point at the zoom level.
     */
    public static a_2 c(LatLng latLng, float zoom) {
        return new a_2(latLng, zoom, null, 0);
    }
}
