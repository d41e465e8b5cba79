/*
 * Opens the video for a tapped row of the courseware list, or shows a not-yet-open toast when the
 * course is not enabled.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.course.model.CourseInfo;

class CwareItemClickListener implements AdapterView.OnItemClickListener {
    final CwareActivity activity;

    CwareItemClickListener(CwareActivity cwareActivity) {
        activity = cwareActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // List positions are offset by one from cwareList. Position 1 reads element 0 and position
        // 3 reads element 2. Position 0, positions past the list end and null entries are ignored.
        if (null != activity.cwareList&&!activity.cwareList.isEmpty() && position >= 1 && position <= activity.cwareList.size() && null != activity.cwareList.get(position - 1)) {
            Object obj = activity.cwareList.get(position - 1);
            if (obj instanceof CourseInfo) {
                CourseInfo courseInfo = (CourseInfo) obj;
                if (null != courseInfo) {
                    // Only a flag of exactly "1" opens the video. Any other flag value shows the
                    // toast instead.
                    if (courseInfo.getFlag().equals("1")) {
                        activity.openCwareVideo(courseInfo);
                    } else {
                        //当前移动课程未开通，敬请期待
                        activity.showResToast(R.string.course_mobile_open_off);
                    }
                }
            }
        }
    }
}
