/*
 * Opens FaqMajorActivity for a result from the course list, sliding it in from the left.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.R;

/** The course list's right button: choose where to ask by major and topic instead. */
class CourseMajorClickListener implements View.OnClickListener {
    final FaqCourseActivity activity;

    CourseMajorClickListener(FaqCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Request code 500 identifies this result when it returns to activity.
        activity.startActivityForResult(new Intent(activity.activity, FaqMajorActivity.class), 500);
        activity.overridePendingTransition(R.anim.activity_left_in, 0);
    }
}
