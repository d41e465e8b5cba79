package com.obdera.chinaacc.caishui.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Handles the error callback, or the workflow of loading course list. */
class CourseErrorListener implements Response.ErrorListener {

    final FaqCourseActivity activity;

    CourseErrorListener(FaqCourseActivity a) {
        activity = a;
    }

    /**
     * A network error takes the same path as a null response in CourseListResponseListener.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handleLoadFailure();
    }
}
