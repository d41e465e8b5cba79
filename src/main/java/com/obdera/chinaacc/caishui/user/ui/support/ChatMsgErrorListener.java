package com.obdera.chinaacc.caishui.user.ui.support;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley failure listener for the time request sent by loadChatPage. Any error calls
 * LoadListener.onLoadFailed and discards the VolleyError.
 */
class ChatMsgErrorListener implements Response.ErrorListener{
	
	final ChatMsgRequest requester;

	ChatMsgErrorListener(ChatMsgRequest requester) {
		this.requester = requester;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		requester.loadListener.onLoadFailed();
		
	}
}
