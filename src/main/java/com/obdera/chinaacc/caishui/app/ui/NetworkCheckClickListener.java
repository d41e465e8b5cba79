/*
 * Checks for an upgrade only when the network is available and NetworkUtil does not report it as
 * restricted. If either test fails, it shows the no-internet warning instead.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.chinaacc.caishui.app.util.ToastHelper.MessageType;
import com.obdera.lib.util.NetworkUtil;

/**
 * 网络检测
 * 
 */
class NetworkCheckClickListener implements View.OnClickListener {

	final SettingActivity activity;

	NetworkCheckClickListener(final SettingActivity activityArg) {
		this.activity = activityArg;
	}

	@Override
	public void onClick(View v) {
		// 网络是否可用
		if (NetworkUtil.isNetworkAvailable(activity.activity)
				&& !NetworkUtil.isNetworkRestricted(activity.activity)) {
			activity.checkForUpgrade();
		} else {
			ToastHelper.showMessage(activity.activity,
					MessageType.WARNING, R.string.global_no_internet);
		}
	}

}
