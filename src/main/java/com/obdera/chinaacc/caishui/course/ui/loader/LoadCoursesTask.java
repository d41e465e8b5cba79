/*
 * Runnable that calls CourseListLoader.loadCourses off the caller's thread and sends the list to
 * the handler as message what 9876.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

import android.os.Handler;
import android.os.Message;

/** 
 * @description : 课程列表加载线程
 */
class LoadCoursesTask implements Runnable {
	final CourseListLoader owner;
	private final Handler handler;

	LoadCoursesTask(CourseListLoader owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void run() {
		// With no handler the query is skipped entirely.
		if (handler != null) {
			Message msg = Message.obtain(handler, 9876,
					owner.loadCourses((String[]) null));
			msg.sendToTarget();
		}
	}
}
