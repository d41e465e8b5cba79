/*
 * Handles the reload button on a failed course load. It hides the error layout and clears
 * isRefreshing, so the response listener hides the loading layout instead of stopping a refresh,
 * then reruns setupContent.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

/** Handles the reload button click on course load failures. */
class CourseReloadClickListener implements View.OnClickListener {
    final FaqCourseActivity activity;

    CourseReloadClickListener(FaqCourseActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.errorLayout.setErrorVisible(false);
        activity.isRefreshing = false;
        activity.setupContent();
    }
}
