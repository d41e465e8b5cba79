/*
 * Main screen's ask button. A subscribed user gets the course screen, with the parent transition
 * applied right after startActivity. Anyone else gets an image toast with a hint, and no screen is
 * opened.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.ImageMessageToast;

/** Opens the course list when subscribed, otherwise shows a hint. */
class MainAskClickListener implements View.OnClickListener {

    final FaqMainActivity activity;

    MainAskClickListener(FaqMainActivity f) {
        activity = f;
    }

    @Override
    public void onClick(View v) {
        if (activity.isSubscribed()) {
            Intent intent = new Intent(activity.activity, FaqCourseActivity.class);
            activity.startActivity(intent);
            activity.applyParentTransition();
        } else {
            new ImageMessageToast(activity.activity).setIconRes(R.drawable.course_labelzy).setText("您还未购买课程").show2();
        }
    }
}
