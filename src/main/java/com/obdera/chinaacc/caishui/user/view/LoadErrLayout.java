/*
 * Builds an error placeholder in code rather than from XML: a vertical, centered stack of an
 * image, a message and a retry button, each sized to its content. Containers show or hide the
 * whole view with setErrorVisible and attach a click handler with setRetryListener. They may also
 * replace the default texts and the image, or hide the button. The image has no drawable until
 * setLoadImage is called.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;

/**
 * 加载失败的提示: an image, an error text and a retry button.
 */
public class LoadErrLayout extends LinearLayout {

    private ImageView errImage;
    private TextView errText;
    private Button retryButton;

    public LoadErrLayout(Context context) {
        this(context, null);
    }

    public LoadErrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        errImage = new ImageView(context);
        errText = new TextView(context);
        errText.setGravity(Gravity.CENTER);
        retryButton = new Button(context);
        // Defaults for containers that set no texts of their own.
        errText.setText(R.string.global_loading_error_retry);
        retryButton.setText(R.string.retry);
        // Children are added in this order, so the image is on top, the message is in the middle
        // and the button is at the bottom.
        addView(errImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(errText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(retryButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setErrorVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden view takes no space in its parent.
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRetryListener(View.OnClickListener listener) {
        // Until a listener is set, tapping the button does nothing.
        retryButton.setOnClickListener(listener);
    }

    /**
     * Without retry the button is hidden.
     */
    public void setRetryEnabled(boolean enabled) {
        retryButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setRetryText(int resId) {
        retryButton.setText(resId);
    }

    public void setLoadImage(int resId) {
        errImage.setImageResource(resId);
    }

    public void setErrText(int resId) {
        errText.setText(resId);
    }

    public void setErrText(String text) {
        errText.setText(text);
    }
}
