/*
 * Handles the course lookup for a user picked on the nearby-users screen. The loading view is
 * hidden in every case, and an error or a null list shows the server error. Exactly one course
 * opens its report page directly with that course's name and URL for selectedUid. Several courses
 * open a dialog listing them, and an empty list shows an icon toast saying the user has bought no
 * course.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.course.model.CourseResource;
import com.obdera.chinaacc.caishui.faq.ui.widget.DataCallback;
import com.obdera.chinaacc.caishui.user.view.ImageMessageToast;

import java.util.List;

/**
 * LBS - 课程查询请求响应事件监听器
 */
class NearbyUserCourseCallback implements DataCallback<List<CourseResource>> {

    final NearbyUserActivity activity;

    NearbyUserCourseCallback(NearbyUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<CourseResource> datas) {
        activity.nearbyView.hideLoading();
        if (datas != null) {
            if (datas.size() > 0) {
                if (datas.size() == 1) {
                    String courseName = datas.get(0).getResourceName();
                    String courseUrl = datas.get(0).getResourceUrl();
                    activity.openReportPage(activity.selectedUid, courseName, courseUrl);
                } else {
                    activity.showUserDialog(activity.selectedUid, activity.selectedName, datas);
                }
            } else {
                new ImageMessageToast(activity).setIconRes(R.drawable.course_labelzy).setText("该用户没有买课").show2();
            }
        } else {
            activity.showServerError();
        }
    }

    @Override
    public void onError() {
        activity.nearbyView.hideLoading();
        activity.showServerError();
    }
}
