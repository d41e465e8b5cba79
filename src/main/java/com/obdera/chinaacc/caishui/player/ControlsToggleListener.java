/*
 * Forwards each click on the view it is attached to straight to the play controller's
 * toggleControls, and keeps no state of its own.
 */
package com.obdera.chinaacc.caishui.player;

import android.view.View;

class ControlsToggleListener implements View.OnClickListener {
    final PlayController playController;

    ControlsToggleListener(PlayController controller) {
        playController = controller;
    }

    @Override
    public void onClick(View v) {
        playController.toggleControls();
    }
}
