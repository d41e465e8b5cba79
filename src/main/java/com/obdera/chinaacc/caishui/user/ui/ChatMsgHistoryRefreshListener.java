/*
 * On pull-down, it marks the history screen as refreshing and advances the static page offset
 * before asking the activity to load messages. onLoadMore does nothing.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.obdera.chinaacc.caishui.user.view.ChatListView;

class ChatMsgHistoryRefreshListener implements ChatListView.LoadMoreListener {

    final ChatMsgHistoryActivity activity;

    ChatMsgHistoryRefreshListener(ChatMsgHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshing = true;
        // The index counts messages, not pages. Starting from 0 with size 15, the next request
        // starts at 15, then at 30.
        ChatMsgHistoryActivity.pageIndex += ChatMsgHistoryActivity.pageSize;
        ChatMsgHistoryActivity.pageSize = 15;
        activity.loadMessages();
    }

    @Override
    public void onLoadMore() {
    }
}
