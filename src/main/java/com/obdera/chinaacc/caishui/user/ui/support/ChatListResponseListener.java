package com.obdera.chinaacc.caishui.user.ui.support;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.user.model.Question;

import java.util.List;

/**
 * Volley listener for chat list requests. It carries the course and num captured when the request
 * was built, so ChatListListener.onLoaded can tell which request a page answers.
 */
class ChatListResponseListener implements Response.Listener<List<Question>>{
	final ChatMsgRequest requester;
	private final String course;
	private final int num;

	ChatListResponseListener(ChatMsgRequest requester, String course, int num) {
		this.requester = requester;
		this.course = course;
		this.num = num;
	}
	
	@Override
	public void onResponse(List<Question> response) {
		// A null list is reported as onEmpty, the same as a network failure.
		if (response!=null) {
			requester.listener.onLoaded(response, course, num);
        } else {
        	requester.listener.onEmpty();
        }
		
	}
}
