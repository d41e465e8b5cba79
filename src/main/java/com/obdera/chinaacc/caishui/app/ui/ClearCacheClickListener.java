package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.chinaacc.caishui.app.util.ToastHelper.MessageType;
import com.obdera.frame.cache.CacheChecker;

class ClearCacheClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ClearCacheClickListener(final SettingActivity activityArg) {
		this.activity = activityArg;
	}

	public void onClick(View v) {
		try {
			// CacheChecker is initialised with this activity before every clear.
			CacheChecker.init(activity.activity);
			CacheChecker.clear();
			ToastHelper
					.showMessage(activity.activity,
							MessageType.SUCC,
							R.string.setting_clear_cache_success);
			// 更新缓存信息
			activity.refreshSettings();
		} catch (Exception ex) {
			// Any exception from init, clear or refreshSettings shows the failure toast. If the
			// refresh throws, the success toast has already appeared.
			ex.printStackTrace();
			ToastHelper
					.showMessage(activity.activity,
							MessageType.ERR,
							R.string.setting_clear_cache_fail);
		}
	}
}
