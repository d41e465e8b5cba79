/*
 * Click handler that closes the nearby-users screen by finishing its activity, whichever view was
 * clicked.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

/**
 * 
 * 关闭
 */
class NearbyCloseListener implements View.OnClickListener {

	final NearbyUserActivity activity;

	NearbyCloseListener(NearbyUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
