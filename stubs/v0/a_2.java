// Thin layer over androidx.multidex:multidex MultiDex.install, obfuscated name v0.a_2.
package v0;

import android.content.Context;

import androidx.multidex.MultiDex;

/**
 * Thin layer over AndroidX MultiDex (androidx.multidex:multidex), under the obfuscated name the
 * application calls.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * {@link MultiDex#install(Context)}.
     */
    public static void l(Context context) {
        MultiDex.install(context);
    }
}
