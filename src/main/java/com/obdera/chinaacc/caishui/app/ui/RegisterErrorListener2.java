/*
 * On a failed registration request, closes the loading dialog and shows the register_error toast;
 * it does not first check whether the screen is finishing.
 */
package com.obdera.chinaacc.caishui.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.chinaacc.caishui.app.util.ToastHelper.MessageType;

class RegisterErrorListener2 implements Response.ErrorListener {
    final RegisterActivity activity;

    RegisterErrorListener2(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissLoadingDialog();
        ToastHelper.showMessage(activity.activity, MessageType.ERR, R.string.register_error);
    }
}
