/*
 * Handles the result of a chat history request. A failure makes the activity try loading history
 * again. A success fetches messages according to the history type and attaches the activity's
 * refresh callback.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.obdera.chinaacc.caishui.user.ui.support.ChatMsgRequest;

/**
 * 加载聊天历史的回调类
 */
class ChatMsgCallback implements ChatMsgRequest.LoadListener {

	final ChatMsgActivity activity;

	ChatMsgCallback(ChatMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadFailed() {
		activity.loadHistory();
	}

	@Override
	public void onLoadSuccess(String uid, int history) {
		// 按历史类型分别请求消息
		if (history == 300) {
			// Type 300 asks online for page 0 with size 1, while type 100 uses the activity's
			// shared static paging values.
			activity.historyFetcher.requestMessagesOnline(uid, 0, 1, history);
		} else if (history == 100) {
			activity.historyFetcher.requestMessages(uid, ChatMsgActivity.pageIndex, ChatMsgActivity.pageSize, history);
		}
		// This runs on every success, including history values other than 300 and 100, which
		// request no messages.
		activity.historyFetcher.setChatListListener(activity.refreshCallback);
	}
}
