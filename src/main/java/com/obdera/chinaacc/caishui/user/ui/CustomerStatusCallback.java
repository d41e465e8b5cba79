/*
 * Turns the unread-count result into the customer screen's badge. A count other than "0" is shown
 * and cached per token in dataStore. A "0" result falls back to the cached count, treating an
 * empty cache as "0", and a final "0" clears the badge with an empty string.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.user.ui.support.ChatMsgRequest;

class CustomerStatusCallback implements ChatMsgRequest.UnreadListener {

    final CustomerActivity activity;

    CustomerStatusCallback(CustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnreadResult(String number) {
        activity.historyCount = number;
        // For example, server "0" with cache "3" shows 3, while server "0" with an empty cache
        // leaves historyCount at "0" and clears the badge.
        if ("0".equals(activity.historyCount)) {
            String num = activity.dataStore.getChatCount(PageExtra.getToken());
            if ("".equals(num)) {
                activity.historyCount = "0";
            } else {
                activity.historyCount = num;
            }
            if ("0".equals(activity.historyCount)) {
                activity.customerView.setUnreadCount("");
            } else {
                activity.customerView.setUnreadCount(activity.historyCount);
            }
        } else {
            activity.customerView.setUnreadCount(activity.historyCount);
            activity.dataStore.saveChatCount(PageExtra.getToken(), activity.historyCount);
        }
    }
}
