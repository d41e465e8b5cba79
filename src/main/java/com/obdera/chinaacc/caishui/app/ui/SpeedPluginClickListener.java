/*
 * Handles the speed-plugin button on the settings screen. It decides whether the Vitamio player
 * library is unsupported, already installed or needs downloading, and reports each outcome with a
 * toast. A download runs in AddonDownloadService, which is given the path for the ARM library.
 * While speedPluginDownloading is true, a tap only shows the downloading message.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.chinaacc.caishui.app.util.ToastHelper.MessageType;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.player.addon.AddonDownloadService;
import com.obdera.lib.util.NetworkUtil;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import java.util.Properties;

class SpeedPluginClickListener implements View.OnClickListener {
	final SettingActivity activity;

    SpeedPluginClickListener(final SettingActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		if (!this.activity.speedPluginDownloading) {
			AppConfig appConfig = AppConfig.getInstance();
			Properties props = appConfig.getProperties();
			// Two checks must both pass to continue: the CPU must support Vitamio, and the app
			// config's hasVitamio property must not be "false". Either failure gives the same
			// not-supported warning.
			if (CPUUtils.isVitamioSupport()) {
				if (!props.getProperty("hasVitamio").equals("false")) {
					// If the player library is already present, only the status label and a toast
					// change to the installed text, and no download starts.
					if (Vitamio.hasLibPlayer(this.activity.activity)) {
						this.activity.speedupStatusTextView
								.setText(R.string.setting_speed_plugin_install);
						ToastHelper.showMessage(
								this.activity.activity,
								MessageType.SUCC,
								R.string.setting_speed_plugin_install);
					} else {
						// A download needs a network. Without one the user gets the no-internet
						// warning and no service is started.
						if (NetworkUtil
								.isNetworkAvailable(this.activity.activity)) {
							Intent downLoadIntent = new Intent(
									this.activity.activity,
									AddonDownloadService.class);
							downLoadIntent
									.putExtra("vitamioLibARMPath", Vitamio
											.getLibARMPath(this.activity.activity));
							this.activity.startService(downLoadIntent);
						} else {
							ToastHelper.showMessage(
									this.activity.activity,
									MessageType.WARNING,
									R.string.global_no_internet);
						}
					}
				} else {
					ToastHelper.showMessage(
							this.activity.activity,
							MessageType.WARNING,
							R.string.setting_not_support_speed_plugin);
				}
			} else {
				ToastHelper.showMessage(
						this.activity.activity,
						MessageType.WARNING,
						R.string.setting_not_support_speed_plugin);
			}
		} else {
			ToastHelper.showMessage(
					this.activity.activity,
					MessageType.WARNING,
					R.string.setting_downloading_speed_plugin);
		}
	}
}
