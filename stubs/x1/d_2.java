// Stand-in for Google Maps MapsInitializer, obfuscated name x1.d_2.
package x1;

import android.content.Context;

/**
 * Stand-in for Google Maps' MapsInitializer (obfuscated name {@code x1.d_2}; the real library
 * needs the Play services app, which this build does not have). The stand-in needs no set-up.
 */
public final class d_2 {

    private d_2() {
    }

    /**
     * {@code initialize(context)}: nothing to prepare here.
     */
    public static void a(Context context) {
    }
}
