/*
 * Turns an ImageButton into a capture trigger: the constructor registers the widget as the
 * button's click listener, and each click calls onRecord or onCapture on the CaptureListener,
 * depending on recordMode. setListener must be called before the first click, because onClick
 * throws a RuntimeException while no listener is set, and setListener itself rejects null.
 */
package com.obdera.chinaacc.caishui.faq.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

/**
 * 实现相机的样式
 */
public class CameraWidget implements View.OnClickListener {
    ImageButton button;
    /**
     * Starts false, so clicks call onCapture until setRecordMode(true).
     */
    boolean recordMode;
    CaptureListener listener;

    public CameraWidget(ImageButton button) {
        this.button = button;
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            throw new RuntimeException("CameraWidget未添加的adapter!");
        }
        if (recordMode) {
            listener.onRecord();
        } else {
            listener.onCapture();
        }
    }

    public void setRecordMode(boolean mode) {
        this.recordMode = mode;
    }

    public void setListener(CaptureListener listener) {
        if (listener == null) {
            throw new RuntimeException("CameraWidget:添加的adapter为null!");
        }
        this.listener = listener;
    }

    public void setBackgroundRes(int res) {
        button.setBackgroundResource(res);
    }
    @SuppressWarnings("deprecation")
	public void setBackgroundDrawable(Drawable drawable) {
        button.setBackgroundDrawable(drawable);
    }

    public static interface CaptureListener {
        public void onCapture();

        public void onRecord();
    }
}
