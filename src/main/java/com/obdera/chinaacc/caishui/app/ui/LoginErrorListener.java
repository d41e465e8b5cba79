/*
 * Handles a failed login request by closing the loading dialog and falling back to the local
 * account check.
 */
package com.obdera.chinaacc.caishui.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {
    final LoginActivity activity;

    LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // An error that arrives after the screen is gone or finishing is dropped, so no dialog or
        // view is touched.
        if (activity.activity == null || activity.isFinishing()) {
            return;
        }

        activity.dismissLoadingDialog();
        activity.verifyLocalAccount();
    }

}
