package com.obdera.chinaacc.caishui.user.ui.support;

import com.android.volley.Response;
import com.obdera.lib.util.StringUtil;

/**
 * Handles the response to loadChatPage's time request. Text that StringUtil.isNotEmpty rejects
 * counts as a failure; otherwise the raw string goes to LoadListener with the num captured when
 * the request was built.
 */
class ChatMsgResponseListener implements Response.Listener<String> {
	final ChatMsgRequest requester;
	private final int num;

	ChatMsgResponseListener(ChatMsgRequest requester, int num) {
		this.requester = requester;
		this.num = num;
	}

	@Override
	public void onResponse(String response) {
		if (!StringUtil.isNotEmpty(response)) {
			requester.loadListener.onLoadFailed();
			return;
		}
		requester.loadListener.onLoadSuccess(response, num);
	}

}
