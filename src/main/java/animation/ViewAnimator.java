/*
 * Collects the settings of one view animation and applies them together in start, which hands them
 * to the view's ViewPropertyAnimator. Fade-out and translate are independent flags, so one run can
 * move and fade the view at once. prepare is optional and runs immediately: called before start,
 * and typically before a long delay, it puts the view at its translate offset so it does not show
 * in place while waiting. Duration and interpolator are passed on only when they were given.
 */
package animation;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Builds one animation of a view and runs it with the view's {@link ViewPropertyAnimator}:
 * {@code ViewAnimator.animate(view).fadeOut().duration(600).start()}.
 */
public class ViewAnimator {
    private final View view;

    private boolean fadeOut;
    private boolean translate;
    private float fromX;
    private float fromY;

    /**
     * -1 marks "not given", so start leaves the animator's duration alone; 0 is a real value and
     * is applied.
     */
    private long duration = -1;
    /**
     * Starts at 0 and is always applied, so a delay from an earlier run of the view's animator is
     * reset unless a new one is given.
     */
    private long startDelay;
    private TimeInterpolator interpolator;

    private ViewAnimator(View view) {
        this.view = view;
    }

    /**
     * @param view the view to animate
     * @return a builder for the view's animation
     */
    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    /**
     * Animates the view to fully transparent.
     */
    public ViewAnimator fadeOut() {
        fadeOut = true;
        return this;
    }

    /**
     * Animates the view from the given offset back to its place.
     * @param x horizontal offset in pixels to start from
     * @param y vertical offset in pixels to start from
     */
    public ViewAnimator translate(float x, float y) {
        translate = true;
        // A second call replaces the earlier offset instead of adding to it.
        fromX = x;
        fromY = y;
        return this;
    }

    /**
     * Puts the view at the start of its entrance now, before any delay: at the offset given to
     * {@link #translate(float, float)} and fully opaque.
     */
    public ViewAnimator prepare() {
        // Without translate, prepare only makes the view opaque and leaves its position as it is.
        if (translate) {
            view.setTranslationX(fromX);
            view.setTranslationY(fromY);
        }
        view.setAlpha(1f);
        return this;
    }

    /**
     * @param milliseconds length of the animation
     */
    public ViewAnimator duration(long milliseconds) {
        duration = milliseconds;
        return this;
    }

    /**
     * @param milliseconds wait before the animation starts
     */
    public ViewAnimator startDelay(long milliseconds) {
        startDelay = milliseconds;
        return this;
    }

    /**
     * Same as {@link #startDelay(long)}.
     */
    public ViewAnimator delay(long milliseconds) {
        return startDelay(milliseconds);
    }

    public ViewAnimator interpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * Starts the animation.
     */
    public void start() {
        // view.animate() returns the same animator for the view each time, so a duration or
        // interpolator not given here keeps whatever an earlier use left on it.
        ViewPropertyAnimator animator = view.animate();
        if (fadeOut) {
            animator.alpha(0f);
        }
        if (translate) {
            // The end point is always offset 0. Without prepare, the view moves from wherever its
            // translation already is.
            animator.translationX(0f).translationY(0f);
        }
        if (duration >= 0) {
            animator.setDuration(duration);
        }
        animator.setStartDelay(startDelay);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.start();
    }
}
