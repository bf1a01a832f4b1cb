// Stand-in for Google Maps MapsInitializer (play-services-maps needs the Play services app).
package com.google.android.gms.maps;

import android.content.Context;

/**
 * Stand-in for Google Maps' MapsInitializer (the real library needs the Play services app, which
 * this build does not have). The stand-in needs no set-up.
 */
public final class MapsInitializer {

    private MapsInitializer() {
    }

    /**
     * {@code initialize(context)}: nothing to prepare here.
     */
    public static void initialize(Context context) {
    }
}
