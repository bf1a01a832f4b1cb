/*
 * Covers an activity's content view with a semi-transparent loading layer that has a message, an
 * optional percentage, and a spinner bitmap drawn at runtime and turned in endless one-second
 * rotations. show must run first, because it creates the main-looper Handler through which
 * onProgress and onDismiss post their work. Those two calls can therefore come from any thread,
 * while the view changes happen on the main thread. show removes any overlay this instance already
 * put up, so each instance shows at most one overlay. Removing the overlay detaches the spinner,
 * which ends the rotation loop.
 */
package app.ui;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fentaria.norgrenexpress.R;

import app.interfaces.LoadingDialog;
import app.interfaces.FontApplier;
import app.model.ProgressUpdate;

public class LoadingOverlay implements LoadingDialog {
    private View overlayView;
    private Activity activity;
    private Handler handler;
    /**
     * Sentinel payload the handler compares case-insensitively to tell a dismiss request apart
     * from a progress update.
     */
    private final String dismissTag = "DismissOverlay";
    private FontApplier fontApplier;

    public LoadingOverlay(FontApplier fontApplier){ this.fontApplier = fontApplier; }

    @Override
    public void onProgress(long progress, long total) {
        // The payload's type alone tells the handler what to do: a ProgressUpdate updates the
        // percentage, and the dismiss string removes the overlay.
        Message msg = new Message();
        msg.obj = new ProgressUpdate(progress, total);
        handler.sendMessage(msg);
    }

    @Override
    public void onDismiss() {
        Message msg = new Message();
        msg.obj = dismissTag;
        handler.sendMessage(msg);
    }

    @Override
    public void show(final Activity rootActivity, String message, boolean showPercentage) {

        // This runs before activity is reassigned because removeOverlay finds the content view
        // through the stored activity, which must be the one the old overlay was added to.
        removeOverlay();
        activity = rootActivity;
        final LoadingOverlay overlay = this;

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {

                // Messages whose payload is neither the dismiss tag nor a ProgressUpdate are
                // ignored.
                if (message.obj != null && message.obj instanceof String
                        && dismissTag.equalsIgnoreCase((String)message.obj)){
                    // dismiss message
                    overlay.removeOverlay();
                }
                else if (message.obj != null && message.obj instanceof ProgressUpdate) {
                    // Progress update
                    overlay.updatePercentage((ProgressUpdate)message.obj);
                }

            }
        };

        // display a semi-transparent loading view over the activity
        final ViewGroup matchingLayout = activity.findViewById(android.R.id.content);
        // The view is inflated without a parent and then attached to the content view by addView
        // below.
        overlayView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.loading_screen, null);
        overlayView.setAlpha(0.8F);

        TextView textView = overlayView.findViewById(R.id.loading_circle_message);
        textView.setText(message);

        // The percentage text stays hidden unless asked for; updatePercentage writes to it either
        // way.
        if (showPercentage){
            TextView percentageView = overlayView.findViewById(R.id.loading_circle_percentage);
            percentageView.setText("0%");
            percentageView.setVisibility(View.VISIBLE);
        }

        // add the overlay to the activity window on top of everything else.
        matchingLayout.addView(overlayView);

        // make the loading circle
        float canvasSize = (matchingLayout.getWidth() / 3.5F) + (2 * 10);
        // Sizing example: with a content width of 1080 px, the canvas is 1080/3.5 + 20 ≈ 328.6 px,
        // so the bitmap is 328 px square. The centre sits at 164.3 and the radius is 1080/7 ≈
        // 154.3, so the ring reaches about 318.6 plus half of the 10 px stroke, inside the bitmap.
        // A width of 0 gives a 20 px bitmap and a zero radius.
        float centerX = canvasSize / 2F;
        float centerY = centerX;
        float radius = matchingLayout.getWidth() / 7F;

        // create the bitmap
        Bitmap bitmap = Bitmap.createBitmap((int)canvasSize, (int)canvasSize, Bitmap.Config.ARGB_8888);

        // create the canvas
        Canvas canvas = new Canvas(bitmap);

        // paint the circle in white
        Paint paint = new Paint();

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);

        canvas.drawCircle(centerX, centerY, radius, paint);

        // paint the rect in the primary color
        paint = new Paint();
        paint.setAntiAlias(true);
        int colorTeal = ContextCompat.getColor(activity.getApplicationContext(), R.color.colorPrimary);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorTeal);
        // The rectangle is one radius wide and runs from the centre down to centre + radius + 10,
        // which equals the canvas size because centerX equals centerY. It paints over the lower
        // part of the ring in the primary colour, leaving a break that shows the rotation. With
        // the 1080 px example, it spans x 87.1 to 241.4 and y 164.3 to 328.6.
        canvas.drawRect(
                centerX - (radius / 2F),
                centerY / 1F,
                centerX + (radius / 2F),
                centerX + radius + 10,
                paint
        );

        // get the handle to the image view
        final ImageView imageView = activity.findViewById(R.id.loading_circle);

        // set the bitmap as the image content
        imageView.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));

        // The spinner is found through the activity, so it has to come after addView, once the
        // overlay is part of the activity's view tree.
        imageView.animate()
                .rotation(360F)
                .setDuration(1000)
                .setInterpolator(new LinearInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) { }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The listener is cleared here and reattached below with
                        // setListener(this), so each turn has exactly one listener.
                        animator.removeAllListeners();
                        // Once the overlay is removed the view is detached and is not turned again.
                        if (!imageView.isAttachedToWindow()) {
                            return;
                        }
                        // The rotation goes back to 0 so the next rotation(360) has a full turn to
                        // animate; otherwise the view would already be at 360 and the animation
                        // would not move it.
                        imageView.setRotation(0F);

                        imageView.animate()
                                .rotation(360F)
                                .setDuration(1000)
                                .setInterpolator(new LinearInterpolator())
                                .setListener(this);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) { }

                    @Override
                    public void onAnimationRepeat(Animator animator) { }
                });

        // apply the fonts
        fontApplier.applyFont(overlayView, "");

        overlayView.requestLayout();
    }

    /**
     * Runs only on the main looper, from the handler created in show.
     */
    private void updatePercentage(ProgressUpdate update) {
        //just update the text of the percentage
        TextView percentageView = overlayView.findViewById(R.id.loading_circle_percentage);

        float percent = (update.current / update.total) * 100F;
        String textUpdate = String.format(Integer.toString((int) percent), activity.getString(R.string.loading_percentage));
        percentageView.setText(textUpdate + '%');
    }

    /**
     * Does nothing when no overlay is shown. Setting overlayView to null makes a repeated dismiss
     * harmless.
     */
    private void removeOverlay() {

        if (overlayView != null) {

            // remove overlay from the content window
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            contentView.removeView(overlayView);
            overlayView = null;

            contentView.requestLayout();
        }
    }
}
