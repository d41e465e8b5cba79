/*
 * Forwards every size change of this root layout to one optional listener, which can compare the
 * old and new heights to tell when the keyboard opens or closes.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout that reports its size changes, so a resize by the soft keyboard
 * (adjustResize) can be seen.
 */
public class SoftInputResizeLayout extends LinearLayout {

    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnSizeChangeListener onSizeChangeListener;

    public SoftInputResizeLayout(Context context) {
        super(context);
    }

    public SoftInputResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.onSizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class runs first, and a null listener leaves the change to LinearLayout alone.
        // For example, h 1200 with oldh 1800 means the view shrank by 600 pixels.
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangeListener != null) {
            onSizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
