/*
 * Retries category loading after a failure. It hides the error view and clears the refresh flag so
 * the spinner path is used, then rebuilds the content.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

/**
 * 加载失败后重试的点击事件
 */
class RetryClickListener implements View.OnClickListener {
    final FaqCategoryActivity activity;

    RetryClickListener(FaqCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setLoadErrVisible(false);
        activity.isLoading = false;
        activity.setupContent();
    }
}
