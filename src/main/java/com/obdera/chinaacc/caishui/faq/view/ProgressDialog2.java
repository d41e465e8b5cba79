/*
 * Dialog whose content is a caller-given layout, set in the constructor; outside touches do not
 * dismiss it. setMessage looks the text up on each call and does nothing when the layout lacks
 * that id.
 */
package com.obdera.chinaacc.caishui.faq.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;

/**
 * 进度提示框 of the given layout; its message goes to the id_tv_loadingmsg text.
 */
public class ProgressDialog2 extends Dialog {

    public ProgressDialog2(Activity activity, int style, int layoutId) {
        super(activity, style);
        setContentView(layoutId);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        TextView messageView = (TextView) findViewById(R.id.id_tv_loadingmsg);
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
