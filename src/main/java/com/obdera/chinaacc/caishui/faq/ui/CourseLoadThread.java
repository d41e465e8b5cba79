/*
 * Reads the cached courses for the current token from the DAO on its own thread and stores them in
 * the activity's courses field. It then posts what 500 to the activity's handler when at least one
 * course came back, or 600 when the result is null or empty.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.os.Message;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;

/**
 * 从数据库加载缓存的答疑版信息的线程
 */
class CourseLoadThread extends Thread {
    final FaqCourseActivity activity;

    CourseLoadThread(FaqCourseActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.courses = activity.courseDao.findByUserId(PageExtra.getToken());
        Message msg = new Message();
        if (activity.courses != null && activity.courses.size() > 0) {
            msg.what = 500;
        } else {
            msg.what = 600;
        }
        activity.handler.sendMessage(msg);
    }
}
