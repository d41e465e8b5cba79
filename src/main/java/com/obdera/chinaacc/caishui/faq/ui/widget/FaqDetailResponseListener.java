/*
 * Hands the parsed subject-info map from a successful request to the manager's map callback
 * unchanged. That callback must be set before the request.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

import com.android.volley.Response;

import java.util.Map;

class FaqDetailResponseListener implements Response.Listener<Map<String, Object>> {
    final FaqManager manager;

    FaqDetailResponseListener(FaqManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Map<String, Object> response) {
        manager.mapCallback.onSuccess(response);
    }

}
