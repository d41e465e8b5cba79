/*
 * Toggles the subscription for the topic at the clicked position, keyed by its URL, and sets
 * resultCode to 1 so the done button reports a change. The checked flag is only logged, and the
 * new state comes from toggleSubscribe. The position must be a valid index into subscribes.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.obdera.chinaacc.caishui.user.adapter.SubjectCheckAdapter;
import com.obdera.chinaacc.caishui.user.util.SubscribeUtils;
import com.obdera.frame.log.Logger;

/**
 * 主题订阅状态变化监听器 - 切换订阅状态
 */
class NewsSubscribeTopicCheckListener implements SubjectCheckAdapter.OnItemCheckListener {

    final NewsSubscribeActivity activity;

    NewsSubscribeTopicCheckListener(NewsSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int position, boolean checked) {
        Logger.info("the topic" + activity.subscribes.get(position).getLocalPath(), checked + "");
        SubscribeUtils.toggleSubscribe(activity.subscribes.get(position).getUrl());
        activity.resultCode = 1;
    }
}
