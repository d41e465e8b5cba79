/*
 * Closes the course screen when the back control is clicked, with no enter animation and a
 * slide-down exit animation.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;

/**
 * "返回"点击事件
 * 
 */
class BackClickListener implements android.view.View.OnClickListener {
    final FaqCourseActivity activity;

    BackClickListener(FaqCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0, R.anim.activity_down_out);
    }
}
