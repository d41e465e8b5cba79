/*
 * Progress dialog built in code. The private constructor lays out a ProgressBar and a TextView in
 * a horizontal row without a title, and create is the only way to obtain one. setMessage returns
 * the dialog so calls can chain, as in create(ctx).setMessage(text).show().
 */
package com.obdera.chinaacc.caishui.faq.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待提示框: a spinner and a message; not cancelable by touching outside.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    private LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView; Dialog throws if content is
        // already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        content.addView(messageView);
        setContentView(content);
        // Only outside touches are blocked; the dialog stays cancelable otherwise.
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public LoadingDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }
}
