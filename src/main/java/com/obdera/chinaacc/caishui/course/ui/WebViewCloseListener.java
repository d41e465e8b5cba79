/*
 * Finishes the WebViewActivity it was created with on any click, closing the page.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.view.View;

class WebViewCloseListener implements View.OnClickListener {

    final WebViewActivity activity;

    WebViewCloseListener(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
