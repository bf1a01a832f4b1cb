package app.interfaces;

import android.view.View;

/**
 * Applies the app's fonts to a view and, for a view group, to every view inside it.
 * Implemented by {@link app.ui.TypefaceApplier}.
 */
public interface FontApplier {

    /**
     * @param view        the view or view tree to style
     * @param fontToApply the font key; "" applies the default font
     */
    void applyFont(View view, String fontToApply);
}
