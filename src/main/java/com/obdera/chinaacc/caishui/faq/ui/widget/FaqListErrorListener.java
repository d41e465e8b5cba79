/*
 * Forwards a failed question-list request to the manager's list callback and ignores the error
 * details. The callback must be set beforehand.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FaqListErrorListener implements Response.ErrorListener {
    final FaqManager manager;

    FaqListErrorListener(FaqManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.listCallback.onError();
    }

}
