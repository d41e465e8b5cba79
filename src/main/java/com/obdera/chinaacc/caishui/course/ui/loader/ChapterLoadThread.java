/*
 * Background thread that reads one course's items, with their download data, through the owner's
 * chapter DAO and posts the list to a Handler as message what 10, so the result reaches the
 * handler's thread.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.app.config.AppConstants;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;

import java.util.ArrayList;

/** 
 * @description : 课程加载线程
 */
class ChapterLoadThread extends Thread {
	final ChapterLoader owner;
	private final Handler handler;
	private final String courseId;

	ChapterLoadThread(ChapterLoader owner, String courseId, Handler handler) {
		super();
		this.owner = owner;
		this.courseId = courseId;
		this.handler = handler;
	}

	@Override
	public void run() {
		ArrayList courseVideos = owner.chapterDao.getCourseItemsWithDownload(courseId,
				AppConstants.appKey, PageExtra.getToken());
		// With no handler the query still runs but its result is dropped.
		if (handler != null) {
			Message msg = handler.obtainMessage(10, courseVideos);
			handler.sendMessage(msg);
		}
	}

}
