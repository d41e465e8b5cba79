/*
 * Follows the customer screen's server-time request. A failure only logs a warning, while a
 * success asks the chat fetcher for the unread count for that time and sets the refresh callback
 * as the unread listener.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.obdera.chinaacc.caishui.user.ui.support.ChatMsgRequest;
import com.obdera.frame.log.Logger;

class CustomerTimeCallback implements ChatMsgRequest.LoadListener {

    final CustomerActivity activity;

    CustomerTimeCallback(CustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed() {
        Logger.warn(CustomerActivity.logTag, "获取服务器时间失败");
    }

    @Override
    public void onLoadSuccess(String createTime, int code) {
        activity.chatFetcher.requestUnreadCount(createTime);
        activity.chatFetcher.setUnreadListener(activity.refreshCallback);
    }
}
