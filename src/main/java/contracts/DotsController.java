package contracts;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows one dot per page of a pager, lighting the current page's dot, and changes the background
 * picture with the page. Implemented by {@link app.ui.PageIndicatorPresenter}.
 */
public interface DotsController extends ViewPager.OnPageChangeListener {

    /**
     * @param pages            number of pages
     * @param activity         activity the dots are created in
     * @param container        layout the dots are added to
     * @param backgroundParent layout holding the background pictures
     */
    void setupDots(int pages, Activity activity, LinearLayout container, FrameLayout backgroundParent);
}
