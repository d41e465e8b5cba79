/*
 * Retry handler for the nearby-users screen. When a network is available, it shows a loading view
 * labelled as getting the location and asks the activity's location service for a fresh location.
 * Without a network, it only shows a toast and leaves the view unchanged.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.ImageMessageToast;
import com.obdera.lib.util.NetworkUtil;

class RefreshClickListener implements View.OnClickListener {
    final NearbyUserActivity activity;

    RefreshClickListener(NearbyUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtil.isNetworkAvailable(activity.activity)) {
            activity.nearbyView.showLoading();
            activity.nearbyView.setLoadingText((CharSequence) activity.getResources().getString(
                    R.string.lbs_is_getting_location));
            // Only the location request is started here; the view stays in its loading state until
            // later callbacks change it.
            activity.locationService.requestLocation();
        } else {
            new ImageMessageToast(activity.activity).setIconRes(R.drawable.course_labelzy).setTextRes(
                    R.string.global_no_internet).show2();
        }
    }
}
