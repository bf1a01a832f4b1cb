package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import contracts.ColorResolver;
import contracts.DotsController;
import contracts.SlideshowController;

/**
 * Shows / hides the dots that indicate the current page.
 */
@SuppressLint("InlinedApi")
public class PageIndicatorPresenter
    implements DotsController {
    /**
     * Interface to resolve colors.
     */
    private ColorResolver colorResolver;
    /**
     * Controller for the background image slideshow.
     */
    private SlideshowController slideshow;

    /**
     * Container of the dots.
     */
    private LinearLayout container;
    /**
     * Dots.
     */
    private TextView[] dots;
    /**
     * Number of pages to indicate.
     */
    private int pageCount;
    /**
     * Current page.
     */
    private int currentPage;
    /**
     * Instance of the activity the dots are in.
     */
    private Activity activity;

    /**
     * Creates a new presenter with the provided arguments.
     * @param resolver          Interface that resolves colors from IDs.
     * @param slideshowController   Controller for the background image slideshow.
     */
    public PageIndicatorPresenter(ColorResolver resolver, SlideshowController slideshowController) {
        this.colorResolver = resolver;
        this.slideshow = slideshowController;
    }

    @Override
    /**
     * Called as the user scrolls between pages. Does nothing.
     * @param position      Current position of the view.
     * @param offset        Offset within the current position.
     * @param pixelOffset   Pixel offset within the current position.
     */
    public void onPageScrolled(int position, float offset, int pixelOffset) {

    }

    @Override
    /**
     * Updates the background image if the scroll state has become idle.
     * @param state State of the scroll effect.
     */
    public void onPageScrollStateChanged(int state) {
        if(state==ViewPager.SCROLL_STATE_IDLE){
            // The background changes only once scrolling settles, using the page last recorded by
            // onPageSelected.
            slideshow.showImage(currentPage);
        }
        Log.i("Scroll State", Integer.toString(state));
    }

    @Override
    /**
     * Updates the dots based on the currently selected page.
     * @param page  Newly selected page.
     */
    public void onPageSelected(int page) {
        // Every dot is reset before the selected one is highlighted. page must be below pageCount.
        for (int i = 0; i < pageCount; i++) {
            dots[i].setTextColor(colorResolver.getColor(android.R.color.darker_gray));

        }
        dots[page].setTextColor(colorResolver.getColor(android.R.color.white));

        currentPage = page;
    }

    @Override
    /**
     * Adds dots to the provided container and sets up the background image to show the first image.
     * @param pages             Number of dots to create.
     * @param activity          Instance of the activity the dots are in.
     * @param container         Container to display the dots in.
     * @param backgroundParent  Container that displays the backgrounds.
     */
    public void setupDots(int pages, Activity activity, LinearLayout container, FrameLayout backgroundParent) {
        this.pageCount = pages;
        this.activity = activity;
        this.container = container;
        // Fills the slideshow's image lists, which showImage(0) below depends on.
        slideshow.setContainer(backgroundParent);

        dots = new TextView[pages];

        for (int i = 0; i < pages; i++) {

            dots[i] = new TextView(activity);
            TextView dot;
            Spanned text;
            // The flags overload of fromHtml exists only from API 24; older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dot = dots[i];
                text = Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY);
            } else {
                dot = dots[i];
                text = Html.fromHtml("&#8226;");
            }
            dot.setText(text);

            // Size 40 in scaled pixels.
            dots[i].setTextSize(40);
            dots[i].setTextColor(colorResolver.getColor(android.R.color.darker_gray));

            // Dots are appended, so calling setup again adds a second set next to the old one.
            container.addView(dots[i]);
        }

        // pages must be at least 1, or dots[0] throws.
        dots[0].setTextColor(colorResolver.getColor(android.R.color.white));

        slideshow.showImage(0);
    }
}
