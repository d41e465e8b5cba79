/*
 * Starts playback on click only when PageExtra reports the content as paid. Otherwise it shows the
 * please-login toast and does nothing else.
 */
package com.obdera.chinaacc.caishui.player;

import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.lib.widget.ToastUtil;

class PlayerPlayClickListener implements View.OnClickListener {
    final PlayController playController;

    PlayerPlayClickListener(PlayController controller) {
        playController = controller;
    }

    @Override
    public void onClick(View v) {
        if (PageExtra.isPaid()) {
            playController.startPlayback();
        } else {
            ToastUtil.showToast(playController.getApplicationContext(), R.string.global_please_login);
        }
    }
}
