// Stand-in for Google Maps OnMapReadyCallback, obfuscated name x1.e_2.
package x1;

/**
 * Stand-in for Google Maps' OnMapReadyCallback (obfuscated name {@code x1.e_2}; the real library
 * needs the Play services app, which this build does not have).
 */
public interface e_2 {

    /**
     * {@code onMapReady(googleMap)}: called on the main thread once the map can be used.
     */
    void j(c_2 googleMap);
}
