/*
 * Receives the asynchronous result of MoreMajorView.loadMajors on the handler's thread and passes
 * the chapter list to handleMajors.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.app.entity.Chapter;

import java.util.List;

class MajorHandlerCallback implements Handler.Callback {

	final MoreMajorView owner;
	
	MajorHandlerCallback(MoreMajorView que) {
		owner = que;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// Only messages whose what equals 9876 are handled. Any other message is dropped but still
		// reported as handled.
		if (msg.what == 9876) {
			List<Chapter> items = (List<Chapter>) msg.obj;
			owner.handleMajors(items);
		}
		return true;
	}
}
