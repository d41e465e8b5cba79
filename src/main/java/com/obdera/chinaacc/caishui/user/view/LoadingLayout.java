/*
 * Shows a loading placeholder built in code: a vertical, centered stack with a spinner, an image
 * slot that starts hidden, and a line of text. showLoading and hideLoading toggle the whole view.
 * setLoadImage swaps the spinner for a fixed image, and no method here shows the spinner again
 * after that.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的提示: a spinner (or an image once one is set) above a text.
 */
public class LoadingLayout extends LinearLayout {

    private ProgressBar progressBar;
    private ImageView loadImage;
    private TextView loadText;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        loadImage = new ImageView(context);
        // Hidden at first, so only the spinner shows until setLoadImage is called.
        loadImage.setVisibility(View.GONE);
        loadText = new TextView(context);
        loadText.setGravity(Gravity.CENTER);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(loadImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(loadText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // GONE, so the hidden view leaves no gap in the parent layout.
        setVisibility(View.GONE);
    }

    /**
     * Shows the image in place of the spinner.
     */
    public void setLoadImage(int resId) {
        loadImage.setImageResource(resId);
        loadImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public void setLoadText(int resId) {
        loadText.setText(resId);
    }

    public void setLoadText(String text) {
        loadText.setText(text);
    }
}
