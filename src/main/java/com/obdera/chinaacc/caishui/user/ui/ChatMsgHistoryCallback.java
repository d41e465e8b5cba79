/*
 * Follows the history screen's time request. A failure falls back to loadHistory, and a success
 * requests online messages for the returned time at the history activity's static page index and
 * size, then sets the refresh callback as the chat list listener.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.obdera.chinaacc.caishui.user.ui.support.ChatMsgRequest;

class ChatMsgHistoryCallback implements ChatMsgRequest.LoadListener {

    final ChatMsgHistoryActivity activity;

    ChatMsgHistoryCallback(ChatMsgHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed() {
        activity.loadHistory();
    }

    @Override
    public void onLoadSuccess(String createTime, int code) {
        activity.historyFetcher.requestMessagesOnline(createTime, ChatMsgHistoryActivity.pageIndex, ChatMsgHistoryActivity.pageSize, code);
        activity.historyFetcher.setChatListListener(activity.refreshCallback);
    }
}
