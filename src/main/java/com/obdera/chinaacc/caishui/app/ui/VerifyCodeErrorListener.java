/*
 * Reports any failed student-code verification request with an error toast whose fixed text says
 * verification failed. The error details are not shown, and the loading dialog is not touched.
 */
package com.obdera.chinaacc.caishui.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.chinaacc.caishui.app.util.ToastHelper.MessageType;

class VerifyCodeErrorListener implements Response.ErrorListener {

    final RegisterActivity activity;

    VerifyCodeErrorListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastHelper.showMessage(
                activity.activity,
                MessageType.ERR,
                "验证学员代码失败");
    }
}
