/*
 * Runs when the player finishes preparing. It applies the stored speed level to the player and the
 * speed button, and picks the start position. It then reports the video to the study record
 * service and seeks, before updating the play button, title and video view and calling
 * onPlayStarted.
 */
package com.obdera.chinaacc.caishui.player;

import android.widget.Button;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppConstants;
import com.obdera.frame.player.base.BasePlayer;

class PlaybackRestartListener implements BasePlayer.OnPreparedListener {
    final PlayController playController;

    PlaybackRestartListener(PlayController controller) {
        playController = controller;
    }

    @Override
    public void onPrepared() {
        Button btn = (Button) playController.speedButton;
        // Levels 1 to 4 map to 1.0, 1.2, 1.5 and 1.8 times. Any other level leaves the player
        // speed and the button label untouched.
        switch (playController.speedLevel) {
            case 1:
                btn.setText("1.0X");
                playController.player.setSpeed(1f);
                break;
            case 2:
                btn.setText("1.2X");
                playController.player.setSpeed(1.2f);
                break;
            case 3:
                btn.setText("1.5X");
                playController.player.setSpeed(1.5f);
                break;
            case 4:
                btn.setText("1.8X");
                playController.player.setSpeed(1.8f);
                break;
        }
        // The recorder is opened for this video before getLastPosition reads from it.
        playController.positionRecorder.open(playController.currentVideo.getVideoId());
        int playPoint = 0;
        // A pending resumePosition takes priority and is reset to 0 so it is used only once; 0
        // means none is pending. Without one, the last recorded position for this video is used.
        if (playController.resumePosition != 0) {
            playPoint = playController.resumePosition;
            playController.resumePosition = 0;
        } else {
            playPoint = playController.positionRecorder.getLastPosition(playController.currentVideo.getVideoId());
        }
        playController.studyRecord.recordService.submit(playController.currentVideo.getCwareId(), AppConstants.appKey,
                playController.currentVideo.getVideoId());
        playController.player.seekTo(playPoint);
        playController.playButton.setBackgroundResource(R.drawable.pause_button);
        playController.titleBar.setTitle(playController.currentVideo.getVideoName());
        playController.player.getView().invalidate();
        playController.onPlayStarted();
    }
}
