/*
 * Turns touches on RecyclerView items into click and long-press callbacks by feeding each
 * intercepted touch to a GestureDetector. A completed single tap makes onInterceptTouchEvent
 * report a click and take the event. A long press is reported from the detector's own callback,
 * using the child under the press point.
 */
package app.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns touches on RecyclerView items into click and long-press callbacks, passing the child view
 * and its adapter position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    GestureDetector gestureDetector;
    private OnItemClickListener listener;

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);

    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {

        this.listener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true is what makes gestureDetector.onTouchEvent return true on the
                // finger lift, which turns that event into a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

                View view = recyclerView.findChildViewUnder(e.getX(), e.getY());

                if (view != null && listener != null) {
                    // getChildAdapterPosition can return RecyclerView.NO_POSITION, so the listener
                    // may receive -1.
                    listener.onItemLongClick(view, recyclerView.getChildAdapterPosition(view));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View child = rv.findChildViewUnder(e.getX(), e.getY());

        // The detector sees an event only when it lands on a child and a listener is set, so
        // gestures that start between items are never tracked.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {

            listener.onItemClick(child, rv.getChildAdapterPosition(child));

            // Returning true intercepts the rest of the gesture, so the child view itself does not
            // get this tap.
            return true;

        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
