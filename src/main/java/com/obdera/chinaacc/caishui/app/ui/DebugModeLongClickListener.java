/*
 * Toggles debug logging from a long press on the settings screen. Turning it on sets
 * Logger.debugEnabled, installs a LogWriter, logs phone and app info under the activity's tag and
 * shows the log view. Turning it off only clears the flag and hides the view. Returning true
 * consumes the long press, so no click follows it.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;

import com.obdera.frame.info.AppInfoReader;
import com.obdera.frame.info.PhoneInfoReader;
import com.obdera.frame.log.LogWriter;
import com.obdera.frame.log.Logger;
import com.obdera.lib.widget.ToastUtil;

class DebugModeLongClickListener implements View.OnLongClickListener {

	final SettingActivity activity;

	DebugModeLongClickListener(final SettingActivity activityArg) {
		this.activity = activityArg;
	}

	public boolean onLongClick(View v) {
		if (Logger.debugEnabled) {
			Logger.debugEnabled = false;
			activity.logView.setVisibility(View.GONE);
			ToastUtil.showToast(activity.activity, "调试模式已关闭");
		} else {
			Logger.debugEnabled = true;
			Logger.setWriter(new LogWriter(
					activity.activity));
			Logger.info(activity.tag,
					PhoneInfoReader.read(activity.activity));
			Logger.info(activity.tag,
					AppInfoReader.read(activity.activity));
			activity.logView.setVisibility(View.VISIBLE);
			ToastUtil.showToast(activity.activity, "调试模式已打开");
		}
		return true;
	}

}
