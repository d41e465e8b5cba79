package com.obdera.chinaacc.caishui.user.ui;

import com.obdera.chinaacc.caishui.user.view.ChatListView;

/**
 * 下拉刷新监听器
 */
class ChatMsgRefreshListener implements ChatListView.LoadMoreListener {

    final ChatMsgActivity activity;

    ChatMsgRefreshListener(ChatMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // refreshing marks this load as a pull refresh, so the page listener prepends the result.
        activity.refreshing = true;
        // Offset grows by the previous page size: 0, 15, 30.
        ChatMsgActivity.pageIndex += ChatMsgActivity.pageSize;
        ChatMsgActivity.pageSize = 15;
        activity.historyFetcher.loadChatPage(100);
        activity.historyFetcher.setLoadListener(activity.fetchCallback);
    }

    @Override
    public void onLoadMore() {
    }
}
