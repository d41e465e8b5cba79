/*
 * Applies a successful category response to the screen. A null list is treated as a failure, an
 * empty list ends loading with an optional notice, and a non-empty list ends loading and is
 * displayed. The activity's isLoading flag decides whether loading ends by stopping pull refresh
 * or by hiding the spinner.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.entity.Category;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;

/**
 * 类别响应监听器
 */
class CategoryResponseListener implements Response.Listener<List<Category>> {
    final FaqCategoryActivity activity;

    CategoryResponseListener(FaqCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(List<Category> response) {
        if (response == null) {
            activity.handleLoadFailure();
            return;
        }
        // On an empty list the spinner is hidden even when a refresh was running, and no
        // categories are shown.
        if (response.size() == 0) {
            // 如果没有获取到该科目的category那么提示没有
            if (!activity.isOffline) {
                ToastUtil.showToast(activity.activity, R.string.faq_ask_no_boardid);
            }
            // 如果是刷新状态需要停止刷新
            if (activity.isLoading) {
                activity.categoryList.stopRefresh();
                activity.isLoading = false;
            }
            activity.hideLoading();
            return;
        }
        if (activity.isLoading) {
            // 如果是刷新状态需要停止刷新
            activity.categoryList.stopRefresh();
            activity.isLoading = false;
        } else {
            // 获取到数据要隐藏进度转圈圈
            activity.hideLoading();
        }
        // 现在开始显示数据
        activity.showCategories(response);
    }
}
