// Stand-in for Google Maps UiSettings (play-services-maps needs the Play services app).
package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings (play-services-maps needs the Play services app, which
 * this build does not have), with the two setters the app calls under their obfuscated names.
 * Which two settings they are is not certain: most likely the map toolbar ({@link #a}) and the
 * zoom controls ({@link #b}). The stand-in only records them.
 */
public final class UiSettings {

    private boolean mapToolbarEnabled = true;
    private boolean zoomControlsEnabled = false;

    /**
     * Setter of the first map control (probably the map toolbar).
     */
    public void a(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    /**
     * Setter of the second map control (probably the zoom controls).
     */
    public void b(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
