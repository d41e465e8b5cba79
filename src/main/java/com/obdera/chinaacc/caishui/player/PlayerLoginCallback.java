/*
 * Dialog callback used by PlayController.showLoginDialog. It holds the activity only to start the
 * login page from it when the user confirms.
 */
package com.obdera.chinaacc.caishui.player;

import android.content.Intent;

import com.obdera.chinaacc.caishui.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.user.util.DialogHelper;

class PlayerLoginCallback implements DialogHelper.DialogCallback {
    final PlayController playController;

    PlayerLoginCallback(PlayController controller) {
        playController = controller;
    }

    /**
     * Confirming the login dialog opens LoginActivity.
     */
    @Override
    public void onConfirm() {
        playController.startActivity(new Intent(playController, LoginActivity.class));
    }
}
