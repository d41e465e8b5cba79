package com.obdera.chinaacc.caishui.user.ui.support;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

/**
 * Volley failure listener for the unread-count request. It only logs through the requester's TAG;
 * UnreadListener is never called, so the screen gets no callback on failure.
 */
class UnreadErrorListener implements Response.ErrorListener{
	
	final ChatMsgRequest requester;

	UnreadErrorListener(ChatMsgRequest requester) {
		this.requester = requester;
	}
	
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.error(requester.TAG, "获取未读个数失败");
		
	}
}
