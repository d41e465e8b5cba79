/*
 * Handles a tap on a user in the nearby grid, but only while the main site domain is active. It
 * records the tapped user's id and name as the activity's selection and loads nearby users for
 * that id.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.faq.util.DomainConfig;
import com.obdera.chinaacc.caishui.user.model.UserLocation;

/**
 * 
 * 列表项被点
 */
class NearbyItemClickListener implements AdapterView.OnItemClickListener {

	final NearbyUserActivity activity;

	NearbyItemClickListener(NearbyUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (DomainConfig.isMainSiteDomain()) {
			UserLocation user = (UserLocation) activity.nearbyView.getGridView()
					.getItemAtPosition(position);
			// The course click handler later reads selectedUid when it opens a report page.
			activity.selectedUid = user.getUserId();
			activity.selectedName = user.getUsername();
			activity.loadNearbyUsers(activity.selectedUid);
		}
	}
}
