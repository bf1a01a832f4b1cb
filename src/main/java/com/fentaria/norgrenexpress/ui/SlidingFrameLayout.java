/*
 * LinearLayout whose horizontal position can be read and set as a fraction of its own width
 * instead of in pixels.
 */
package com.fentaria.norgrenexpress.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SlidingFrameLayout extends LinearLayout {
    private static final String TAG = SlidingFrameLayout.class.getName();

    public SlidingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getXFraction() {
        final int width = getWidth();
        // Before layout the width is 0, and 0 is returned instead of dividing by it; x 150 on
        // width 300 gives 0.5.
        return width == 0 ? 0 : getX() / width;
    }

    public void setXFraction(float xFraction) {
        final int width = getWidth();
        // With no width yet the view is placed at x 0 whatever fraction is asked; 0.5 on width 300
        // sets x to 150.
        setX((width > 0) ? (xFraction * width) : 0);
    }
}
