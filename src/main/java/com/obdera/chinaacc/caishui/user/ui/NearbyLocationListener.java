/*
 * Receives the result of a location lookup. With no location it hides loading, shows a
 * location-failure message and installs a retry handler. With a location it stores it, requests
 * the first page and then the next page of nearby users.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.baidu.location.BDLocation;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.util.LocationHelper;

/**
 * 
 * 位置获取的回调方法
 */
class NearbyLocationListener implements LocationHelper.LocationCallback {

	final NearbyUserActivity activity;

	NearbyLocationListener(NearbyUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocation(BDLocation location) {
		if (location == null) {
			activity.nearbyView.hideLoading();
			activity.nearbyView.showErrorText(activity.getResources().getString(
					R.string.lbs_get_location_fail));
			// The activity's item click listener also serves as the retry handler.
			activity.nearbyView.setRetryListener(activity.itemClickListener);
		} else {
			activity.currentLocation = location;
			activity.requestFirstPage(location);

			// The searching text appears between the first-page and next-page requests.
			activity.nearbyView.showLoadingText(activity.getResources().getString(
					R.string.lbs_is_search_nearby_user));
			activity.requestNextPage(location);
		}
	}
}
