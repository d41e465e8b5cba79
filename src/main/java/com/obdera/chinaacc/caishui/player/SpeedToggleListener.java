/*
 * Handles the speed button once the player is prepared. In order, it checks device support, an
 * addon download in progress, whether the Vitamio player library must first be downloaded, and
 * whether the system player is in use, each with its own toast. Only when all of these pass and
 * isSpeedSupported is true does it step the speed level. It then saves the new level to
 * AppPreferences, applies it to the player and relabels the button, the same mapping the prepared
 * listener applies when playback restarts.
 */
package com.obdera.chinaacc.caishui.player;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.frame.app.ServiceUtil;
import com.obdera.frame.player.addon.AddonDownloadService;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

class SpeedToggleListener implements View.OnClickListener {
    final PlayController playController;

    SpeedToggleListener(PlayController controller) {
        playController = controller;
    }

    @Override
    public void onClick(View v) {
        // Clicks before the player is prepared do nothing at all, not even a toast.
        if (playController.player.isPrepared()) {
            if (!io.vov.vitamio.utils.CPUUtils.isVitamioSupport()) {
                ToastUtil.showToast(playController.getApplicationContext(), R.string.player_device_not_support_speed);
            } else if (playController.addonDownloading) {
                ToastUtil.showToast(playController.getApplicationContext(), R.string.player_download_speed_on);
            } else if (ServiceUtil.isServiceRunning("AddonDownloadService", playController.context)) {
                ToastUtil.showToast(playController.getApplicationContext(), R.string.player_download_speed_on);
            } else if (playController.isSpeedSupported() && !Vitamio.hasLibPlayer(playController.context)) {
                if (NetworkUtil.isNetworkAvailable(playController.context)) {
                    playController.addonDownloading = true;
                    Intent intent = new Intent(playController.context, AddonDownloadService.class);

                    intent.putExtra("vitamioLibARMPath", Vitamio.getLibARMPath(playController.context));
                    // 开启服务
                    playController.startService(intent);
                    ToastUtil.showToast(playController.getApplicationContext(), R.string.player_download_speed_addon);
                } else {
                    // Without network the flag stays false, so a later click can try the download
                    // again.
                    ToastHelper.showMessage(playController.context, ToastHelper.MessageType.WARNING,
                            R.string.global_no_internet);
                }

            } else if (playController.player.getClass().equals(SystemPlayer.class) && !AppPreferences.getInstance().isUseSysMediaPlayer()){
                ToastUtil.showToast(playController.getApplicationContext(), R.string.player_download_speed_off);
            } else  if (playController.player.getClass().equals(SystemPlayer.class)) {
                ToastUtil.showToast(playController.getApplicationContext(), R.string.player_not_support_speed);
            } else if (playController.isSpeedSupported()) {
                Button btn = (Button) playController.speedButton;
                // The level cycles 1 (1.0x) to 2 (1.2x) to 3 (1.5x). From 3 it goes to 4 (1.8x)
                // only when CPUUtils.checkFeature is true, otherwise back to 1, and 4 always
                // returns to 1. For example, a device without that feature goes 1, 2, 3, 1.
                if (playController.speedLevel == 1) {
                    AppPreferences.getInstance().setPlaySpeed(2);
                    playController.speedLevel = 2;
                    playController.player.setSpeed(1.2f);
                    btn.setText("1.2X");
                } else if (playController.speedLevel == 2) {
                    AppPreferences.getInstance().setPlaySpeed(3);
                    playController.speedLevel = 3;
                    playController.player.setSpeed(1.5f);
                    btn.setText("1.5X");
                } else if (playController.speedLevel == 3) {
                    if(!CPUUtils.checkFeature()){
                        AppPreferences.getInstance().setPlaySpeed(1);
                        playController.speedLevel = 1;
                        playController.player.setSpeed(1f);
                        btn.setText("1.0X");
                    } else {
                        AppPreferences.getInstance().setPlaySpeed(4);
                        playController.speedLevel = 4;
                        playController.player.setSpeed(1.8f);
                        btn.setText("1.8X");
                    }
                } else if (playController.speedLevel == 4) {
                    AppPreferences.getInstance().setPlaySpeed(1);
                    playController.speedLevel = 1;
                    playController.player.setSpeed(1f);
                    btn.setText("1.0X");
                }

            } else {
                // Reached when isSpeedSupported is false.
                ToastUtil.showToast(playController.getApplicationContext(), R.string.player_device_not_support_speed);
            }

        }
    }
}
