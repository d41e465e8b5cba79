package com.obdera.chinaacc.caishui.user.ui.support;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley failure listener for chat list requests. It treats any network error like an empty
 * result, so ChatListListener.onEmpty runs and the error detail is dropped.
 */
class ChatListErrorListener implements Response.ErrorListener {

	final ChatMsgRequest requester;
	
	ChatListErrorListener(ChatMsgRequest requester) {
		this.requester = requester;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		requester.listener.onEmpty();
	}

}
