/*
 * Passes the question list from a successful request straight to the manager's list callback. That
 * callback must be set before the request is sent.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.faq.entity.Question;

import java.util.List;

class FaqListResponseListener implements Response.Listener<List<Question>> {
    final FaqManager manager;

    FaqListResponseListener(FaqManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(List<Question> response) {
        manager.listCallback.onSuccess(response);
    }

}
