/*
 * Builds a News item from the SHARE_TITLE, SHARE_CONTENT and SHARE_WEB_SITE config properties. It
 * shows the item in a SharePopupWindow at the bottom center of the settings root view. The popup
 * is stored in SettingActivity.popupWindow, overwriting any earlier reference.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.Gravity;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.model.News;
import com.obdera.chinaacc.caishui.user.view.SharePopupWindow;
import com.obdera.frame.config.AppConfig;

class ShareClickListener implements View.OnClickListener {

	final SettingActivity activity;

	ShareClickListener(final SettingActivity activityArg) {
		this.activity = activityArg;
	}

	public void onClick(View v) {
		News data = new News();
		data.setTitle(AppConfig.getInstance().getProperties()
				.getProperty("SHARE_TITLE"));
		data.setContent(AppConfig.getInstance().getProperties()
				.getProperty("SHARE_CONTENT"));
		data.setUrl(AppConfig.getInstance().getProperties()
				.getProperty("SHARE_WEB_SITE"));
		activity.popupWindow = new SharePopupWindow(activity,
				data, 0);
		View rootView = activity
				.findViewById(R.id.setting_root);
		activity.popupWindow.showAtLocation(
				rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
