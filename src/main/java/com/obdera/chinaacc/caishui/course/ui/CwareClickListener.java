/*
 * Retries loading the courseware list on a click. With a network it hides the error view and
 * reloads from the network, using the Cware request when PageExtra reports visible and Free_Cware
 * otherwise. Without a network it only shows a no-internet toast.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.lib.util.NetworkUtil;

class CwareClickListener implements View.OnClickListener {
    final CwareActivity activity;

    CwareClickListener(CwareActivity cwareActivity) {
        activity = cwareActivity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtil.isNetworkAvailable(activity.activity)) {
            activity.cwareView.setErrorVisible(false);
            if (PageExtra.isVisible()) {
                activity.loadCwareFromNetwork(RequestApi.RequestType2.Cware);
            } else {
                activity.loadCwareFromNetwork(RequestApi.RequestType2.Free_Cware);
            }
        } else {
            activity.showResToast(R.string.global_no_internet);
        }
    }
}
