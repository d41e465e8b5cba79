/*
 * On a failed answer request, it calls hideFaqLoading when the answer was already shown from the
 * local store (isCompleted), and hideFaqMessage otherwise.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Handles the error during requesting answers for a question. */
class DetailsErrorListener implements Response.ErrorListener {
    final FaqDetailsActivity activity;

    DetailsErrorListener(FaqDetailsActivity a) {
        activity = a;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.isCompleted)
            activity.hideFaqLoading();
        else
            activity.hideFaqMessage();
    }
}
