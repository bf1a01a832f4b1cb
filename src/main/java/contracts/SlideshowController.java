package contracts;

import android.widget.FrameLayout;

/**
 * Fades between background pictures. Implemented by {@link app.ui.BackgroundSlideshowPresenter}.
 */
public interface SlideshowController {

    /**
     * @param index index of the picture to show
     */
    void showImage(int index);

    /**
     * @param container layout holding the picture views
     */
    void setContainer(FrameLayout container);
}
