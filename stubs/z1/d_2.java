// Stand-in for Google Maps MarkerOptions, obfuscated name z1.d_2.
package z1;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps' MarkerOptions (obfuscated name {@code z1.d_2}; the real library needs
 * the Play services app, which this build does not have). The obfuscated setters are the ones the
 * app calls; the getters keep the real names.
 */
public final class d_2 {

    private LatLng position;
    private String title;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private BitmapDescriptor icon;

    /**
     * {@code position(LatLng)}.
     */
    public d_2 K(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        return this;
    }

    /**
     * {@code title(String)}.
     */
    public d_2 L(String title) {
        this.title = title;
        return this;
    }

    /**
     * {@code anchor(u, v)}: the point of the image, in fractions of its size, placed at the
     * position.
     */
    public d_2 v(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /**
     * {@code icon(BitmapDescriptor)}; null means the default (red) marker.
     */
    public d_2 G(BitmapDescriptor icon) {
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
