/*
 * Guesses whether the soft keyboard is shown from how this layout's height changes, and reports
 * each guess through a ToggleListener. onMeasure keeps the last measure specs. onSizeChanged
 * compares the new and old heights at the same width, tells the listener, then measures again
 * using the saved specs adjusted by the size change.
 */
package com.pelbevik.butler.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.pelbevik.butler.listener.ToggleListener;
import com.pelbevik.butler.util.DeviceInfo;

public class InputMethodRelativeLayout extends RelativeLayout {

    private static final String  TAG        = InputMethodRelativeLayout.class.getSimpleName();
    private int                  screenHeight;
    private boolean              keyboardShown = false;

    protected ToggleListener     sizeChangedListener;

    public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // screenHeight is read only in this constructor; with the three-argument constructor it
        // stays 0, and then any drop in height counts as the keyboard being shown.
        this.screenHeight = DeviceInfo.getScreenHeight(context);
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int measuredWidthSpec;
    private int measuredHeightSpec;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidthSpec = widthMeasureSpec;
        measuredHeightSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.i(TAG, "_______h______" + h + "______oldh_____" + oldh);
        // Skips the first layout, when the old size is 0, and any change of width, so only height
        // changes at a fixed width are judged.
        if (sizeChangedListener != null && w == oldw && oldw != 0 && oldh != 0) {

            // a height loss of more than a quarter of the screen counts as the keyboard being shown
            if (h < oldh && Math.abs(h - oldh) > (screenHeight * 1 / 4)) {

                // Example: a 1920 screen gives a threshold of 1920 * 1 / 4 = 480, so a drop from
                // 1800 to 1000 (800) reports shown and 1800 to 1500 (300) reports hidden; any
                // growth in height also reports hidden.
                keyboardShown = true;
            } else {
                keyboardShown = false;
            }
            sizeChangedListener.onToggled(keyboardShown);
            // Re-measures with the saved specs, each shifted by the current size minus the new
            // size.
            measure(measuredWidthSpec - w + getWidth(), measuredHeightSpec - h + getHeight());
        }
    }

    /**
     * With no listener set, onSizeChanged only logs.
     */
    public void setOnSizeChangedListenner(ToggleListener listener) {
        this.sizeChangedListener = listener;
    }
}
