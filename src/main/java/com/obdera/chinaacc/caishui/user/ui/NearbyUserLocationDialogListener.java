/*
 * Shows the loading view with the getting-location text before starting the location service, so
 * the indicator is already up while the location is fetched.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.R;

/**
 * LBS - 重新定位按钮事件监听器
 */
class NearbyUserLocationDialogListener implements DialogInterface.OnClickListener {

    final NearbyUserActivity activity;

    NearbyUserLocationDialogListener(NearbyUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.nearbyView.showLoading();
        activity.nearbyView.setLoadingText((CharSequence) activity.getResources().getString(R.string.lbs_is_getting_location));
        activity.locationService.start();
    }
}
