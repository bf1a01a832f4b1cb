/*
 * Fragment base class whose abstract answers a navigator reads when it shows a screen: they tag
 * and title the back-stack step, decide whether a duplicate may stack and pick the animation.
 */
package screens;

import android.app.Fragment;

/**
 * A screen that a {@link Navigator} can show.
 */
public abstract class BaseScreenFragmentLibrary extends Fragment {

    /**
     * @return the screen's name, used as its fragment tag
     */
    public abstract String getLayoutName();

    /**
     * @return whether another copy of this screen may be put on the back stack
     */
    public abstract boolean allowsBack();

    /**
     * @return the screen's title, used as its back-stack title
     */
    public abstract String getTitle();

    /**
     * @return the code telling how the screen was opened, which picks its animation
     */
    public abstract int getRequestCode();

    /**
     * Stores the value getRequestCode returns, so whoever opens the screen can record how it was
     * opened.
     */
    public abstract void setRequestCode(int requestCode);
}
