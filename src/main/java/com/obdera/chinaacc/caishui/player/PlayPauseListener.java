/*
 * Toggles between play and pause on click, but only once the player is prepared. Clicks before
 * that are ignored.
 */
package com.obdera.chinaacc.caishui.player;

import android.view.View;

class PlayPauseListener implements View.OnClickListener {
    final PlayController playController;

    PlayPauseListener(PlayController controller) {
        playController = controller;
    }

    @Override
    public void onClick(View v) {
        if (playController.player.isPrepared()) {
            if (playController.player.isPlaying()) {
                playController.pause();
            } else {
                // Only the resume path posts the delayed handler message; pausing posts nothing.
                playController.play();
                // 延迟10秒发送消息
                playController.handler.sendEmptyMessageDelayed(131072, 10000L);
            }
        }
    }
}
