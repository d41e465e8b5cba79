/*
 * Reads the user's stored chat messages from NewsDao on its own thread and posts one Message to
 * the given handler. what is 999 with the list in obj when messages exist. It is 888 with no obj
 * when the result is null or empty.
 */
package com.obdera.chinaacc.caishui.user.ui.support;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.user.model.Question;

import java.util.List;

class ChatMsgThread extends Thread{
	final ChatMsgRequest requester;
	private final Handler handler;

	ChatMsgThread(ChatMsgRequest requester, Handler handler) {
		this.requester = requester;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		List<Question> temp = requester.localStore
				.getChatMessages(requester.userId);
		// The handler's thread receives the message, so the handler, not this thread, decides
		// where results are used.
		Message message = new Message();
		if (temp != null && temp.size() > 0) {
			message.what = 999;
			message.obj = temp;
		} else {
			message.what = 888;
		}
		handler.sendMessage(message);
	}
	
}
