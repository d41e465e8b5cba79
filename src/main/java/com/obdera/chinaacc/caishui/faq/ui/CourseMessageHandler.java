/*
 * Reacts to the outcome of the local course lookup. Code 500 shows the courses already stored on
 * the activity and marks the data as local. Code 600 stops any refresh and falls back to a network
 * request. Other codes are ignored.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.frame.log.Logger;

class CourseMessageHandler extends Handler {
    final FaqCourseActivity activity;

    CourseMessageHandler(FaqCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 500:
                // 如果是刷新状态需要停止刷新
                if (activity.isRefreshing) {
                    activity.courseList.stopRefresh();
                }
                // This reads the activity's courses field, not msg.obj, so that field must be
                // filled before 500 is sent.
                activity.showCourses(activity.courses);
                // 标记本次请求为本地请求
                activity.isOffline = true;
                break;
            case 600:
                // 由于获取本地数据失败，这时如果在刷新状态就要停止刷新
                if (activity.isRefreshing) {
                    activity.courseList.stopRefresh();
                    Logger.log(activity.tag, "获取本地数据失败");
                }
                // 进行网络请求
                activity.requestCourses();
                break;
        }
    }

}
