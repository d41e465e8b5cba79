/*
 * Inflates one layout into itself and finds its loading and failure parts once, in the
 * constructor. Callers then switch between the parts. showLoading and showError each make one part
 * visible, hide the other and show the whole view, while hideLoading hides everything. The message
 * and the retry listener can be set at any time after construction.
 */
package com.obdera.chinaacc.caishui.faq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;

/**
 * 问答页的加载视图 (layout faq_loading_dialog): a loading part (faq_loadding with the message
 * faq_text_loading) and a failure part (faq_loadFail with the retry faq_loadFail_reTry).
 */
public class LoadingView extends FrameLayout {

    private View loadingPart;
    private TextView messageText;
    private View failPart;
    private View retryButton;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated layout to this FrameLayout, so the
        // findViewById calls below search it.
        View.inflate(context, R.layout.faq_loading_dialog, this);
        loadingPart = findViewById(R.id.faq_loadding);
        messageText = (TextView) findViewById(R.id.faq_text_loading);
        failPart = findViewById(R.id.faq_loadFail);
        retryButton = findViewById(R.id.faq_loadFail_reTry);
    }

    public void showLoading() {
        failPart.setVisibility(View.GONE);
        loadingPart.setVisibility(View.VISIBLE);
        // The whole view is shown last because an earlier hideLoading left it GONE, which hides
        // the parts even when they are VISIBLE.
        setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        setVisibility(View.GONE);
    }

    public void showMessage(String message) {
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }

    public void hideMessage() {
        messageText.setVisibility(View.GONE);
    }

    /**
     * The failure part in place of the loading part; its retry goes to the retry listener.
     */
    public void showError() {
        // Same order as showLoading with the parts swapped, so only one part shows at a time.
        loadingPart.setVisibility(View.GONE);
        failPart.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public void setRetryListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}
