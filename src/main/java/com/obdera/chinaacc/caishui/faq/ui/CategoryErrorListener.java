/*
 * Passes every failed Volley category request to the category screen's load-failure handling. The
 * error's details are not inspected.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 类别响应错误监听器
 */
class CategoryErrorListener implements Response.ErrorListener {
    final FaqCategoryActivity activity;

    CategoryErrorListener(FaqCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handleLoadFailure();
    }

}
