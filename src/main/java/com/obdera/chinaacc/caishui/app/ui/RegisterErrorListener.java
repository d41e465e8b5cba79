/*
 * Handles a failed registration request. It dismisses the loading dialog first, so the screen is
 * usable again, and then shows a warning toast with the login error text.
 */
package com.obdera.chinaacc.caishui.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.chinaacc.caishui.app.util.ToastHelper.MessageType;

class RegisterErrorListener implements Response.ErrorListener {

    final RegisterActivity activity;

    RegisterErrorListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissLoadingDialog();
        ToastHelper.showMessage(
                activity.activity,
                MessageType.WARNING,
                R.string.login_error);
    }
}
