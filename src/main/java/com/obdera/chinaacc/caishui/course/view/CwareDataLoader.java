/*
 * Background task that reads the last play record for the current token and course into
 * CourseView.cwareData, then posts message 1 so MainHandler shows it on the handler's thread.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.os.Message;

import com.obdera.chinaacc.caishui.app.config.AppConstants;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;

class CwareDataLoader implements Runnable {
	final CourseView view;
	CwareDataLoader(CourseView view) {
		this.view = view;
	}

	@Override
	public void run() {
		Message message;
		if (this.view.activity != null) {
			this.view.cwareData = view.cwareRepository
					.getLastPlayRecord(PageExtra.getToken(), AppConstants.appKey,
							PageExtra.getCourseId());
			message = new Message();
			message.what = 1;
			this.view.handler.sendMessage(message);
		}
	}
}
