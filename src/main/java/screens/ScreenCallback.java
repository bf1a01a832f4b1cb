/*
 * Receives, through onFound, the fragment a navigator looked up on its back stack.
 */
package screens;

import android.app.Fragment;

/**
 * Told which screen a navigator found on its back stack.
 */
public interface ScreenCallback {

    void onFound(Fragment fragment);
}
