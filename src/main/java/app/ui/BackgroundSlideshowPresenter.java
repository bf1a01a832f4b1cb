package app.ui;

import android.animation.Animator;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentaria.norgrenexpress.R;

import java.util.ArrayList;
import java.util.List;

import contracts.SlideshowController;

/**
 * Shows and hides the background images with fade animations.
 */
public class BackgroundSlideshowPresenter
        implements SlideshowController {

    /**
     * List of all image views available.
     */
    private List<ImageView> imageViews;
    /**
     * List of images to display.
     */
    private List<Integer> images;
    /**
     * Index of the currently show image.
     */
    private int currentIndex=-1;
    /**
     * Container of the background images.
     */
    private FrameLayout container;

    /**
     * Duration of the fade animations in milliseconds.
     */
    private final int animationDuration=250;

    /**
     * List of active animations.
     */
    private List<ViewPropertyAnimator> runningAnimations;

    /**
     * Creates a new object and instantiates its lists.
     */
    public BackgroundSlideshowPresenter() {
        imageViews = new ArrayList<>();
        images = new ArrayList<>();
        runningAnimations = new ArrayList<>();
    }

    /**
     * Cancels all the image animations that are in progress.
     */
    private void cancelAnimations() {
        // Cancelling fires onAnimationCancel, which snaps each interrupted fade to its end state.
        for (ViewPropertyAnimator animation : runningAnimations) {
            animation.cancel();
        }
    }

    /**
     * Hides all images except the provided image.
     * @param except    Image to skip removal.
     */
    private void hideOthers(ImageView except) {
        for (ImageView view : imageViews) {
            if (!view.equals(except)) {
                // Clears the drawable rather than hiding the view, so the image can be released.
                view.setImageDrawable(null);
            }
        }
    }
    /**
     * Fades in the provided image by reducing its transparency.
     * @param index Index of the image to show.
     */
    private void fadeIn(final int index) {

        final ImageView imageView = imageViews.get(index);
        // Views and images share an index, so index must be below the number added by setContainer
        // (4 after one call).
        imageView.setImageResource(images.get(index));
        imageView.setAlpha(0f);
        imageView.setVisibility(View.VISIBLE);
        runningAnimations.add(imageView.animate()
                .alpha(1f)
                .setDuration(animationDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Once the new image is fully shown, every other view drops its image.
                        hideOthers(imageView);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        imageView.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }));

        long maxMemory = Runtime.getRuntime().maxMemory();
        Log.v("onCreate", "maxMemory:" + Long.toString(maxMemory));

        // With little memory, free the other images right away
        if (maxMemory<60108864L){
        hideOthers(imageView);
        }
    }

    /**
     * Fades the provided image out by increasing its transparency.
     * @param index Index of the image to remove.
     */
    private void fadeOut(int index) {
        final ImageView imageView = imageViews.get(index);
        imageView.setAlpha(1f);
        runningAnimations.add(
                imageView.animate()
                        .alpha(0f)
                        .setDuration(animationDuration)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                imageView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                                // A cancelled fade-out still ends hidden.
                                imageView.setAlpha(0f);
                                imageView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        })
        );
    }

    @Override
    /**
     * Plays an animation of the requested image and removes the current one.
     * @param index Index of the requested image.
     */
    public void showImage(int index) {
        // The first call always shows image 0 without animation, whatever index is passed;
        // currentIndex still takes the passed index.
        if(currentIndex !=-1) {
            cancelAnimations();
            // Animations are cancelled first, so only the new pair of fades runs.
            fadeOut(currentIndex);
            fadeIn(index);
        }else{
            ImageView view = imageViews.get(0);
            view.setImageResource(images.get(0));
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
        }
        currentIndex = index;
    }

    @Override
    /**
     * Adds the image views and images to display.
     * @param backgroundImageList   Container that displays the background images.
     */
    public void setContainer(FrameLayout backgroundImageList) {
        // Must be called before showImage. Each call appends four views and four images, so a
        // second call doubles both lists.
        container=backgroundImageList;

        imageViews.add(container.findViewById(R.id.backgroundImage1));
        imageViews.add(container.findViewById(R.id.backgroundImage2));
        imageViews.add(container.findViewById(R.id.backgroundImage3));
        imageViews.add(container.findViewById(R.id.backgroundImage4));

        // Image order matches the view order, one to one by index.
        images.add(R.drawable.prelogin_welcome);
        images.add(R.drawable.prelogin_find_a_product);
        images.add(R.drawable.prelogin_find_a_distributor);
        images.add(R.drawable.prelogin_go);
    }
}
