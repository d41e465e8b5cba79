/*
 * Finishes the subscription screen after setting resultCode, with an empty Intent, as its result.
 * NewsSubscribeTopicCheckListener sets that code to 1 once any topic is toggled.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.content.Intent;
import android.view.View;

/**
 * 新闻订阅页面 - 返回结果并关闭页面
 */
class NewsSubscribeDoneClickListener implements View.OnClickListener {

    final NewsSubscribeActivity activity;

    NewsSubscribeDoneClickListener(NewsSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(activity.resultCode, new Intent());
        activity.finish();
    }
}
