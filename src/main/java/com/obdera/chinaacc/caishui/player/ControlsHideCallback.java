/*
 * Handler callback for PlayController. The hide message hides the control bar and playlist and
 * counts as handled. Any other message returns false, so the Handler processes it itself.
 */
package com.obdera.chinaacc.caishui.player;

import android.os.Handler;
import android.os.Message;

/**
 * 消息 131072：自动隐藏播放控制栏
 */
class ControlsHideCallback implements Handler.Callback {
    final PlayController playController;

    ControlsHideCallback(PlayController controller) {
        playController = controller;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == PlayController.MSG_HIDE_CONTROLS) {
            playController.hideControls();
            return true;
        }
        return false;
    }
}
