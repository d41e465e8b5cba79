/*
 * Forwards a failed subject-info request to the manager's map callback and ignores the error
 * details. That callback must be set before the request is sent.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FaqDetailErrorListener implements Response.ErrorListener {
    final FaqManager manager;

    FaqDetailErrorListener(FaqManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.mapCallback.onError();
    }

}
