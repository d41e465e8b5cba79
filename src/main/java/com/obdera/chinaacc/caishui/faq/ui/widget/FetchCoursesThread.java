/*
 * Queries the user's courses from the local course store off the UI thread and posts the result.
 * Message 50 carries the list in obj when it is non-empty; message 60 has no payload when the list
 * is null or empty.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.course.model.CourseResource;

import java.util.List;

/**
 * 获取课程的线程
 */
class FetchCoursesThread extends Thread {
    final FaqManager manager;
    private final String key;
    private final Handler handler;

    FetchCoursesThread(FaqManager manager, String userId, Handler handler) {
        this.manager = manager;
        this.key = userId;
        this.handler = handler;
    }

    @Override
    public void run() {
        List<CourseResource> courses = manager.courseDataSource.queryCourses(key);
        // The message is sent to the handler passed in, so it is processed on that handler's
        // thread.
        Message msg = new Message();
        if (courses != null && courses.size() > 0) {
            msg.what = 50;
            msg.obj = courses;
        } else {
            msg.what = 60;
        }
        handler.sendMessage(msg);
    }
}
