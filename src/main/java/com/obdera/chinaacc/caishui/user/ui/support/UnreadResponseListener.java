package com.obdera.chinaacc.caishui.user.ui.support;

import com.android.volley.Response;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.StringUtil;

/**
 * Handles the unread-count reply. Text that StringUtil.isNotEmpty rejects is logged as a failure
 * with no callback. Otherwise the raw string goes to UnreadListener.onUnreadResult unparsed.
 */
class UnreadResponseListener implements Response.Listener<String>{
	final ChatMsgRequest requester;

	UnreadResponseListener(ChatMsgRequest requester) {
		this.requester = requester;
	}
	
	@Override
	public void onResponse(String response) {
		if (!StringUtil.isNotEmpty(response)) {
            Logger.error(requester.TAG, "获取未读个数失败");
            return;
        }
        requester.unreadListener.onUnreadResult(response);
		
	}
}
