/*
 * Hides both the play controller's tip view and its tip mask on click by setting them to GONE, so
 * clicking again changes nothing.
 */
package com.obdera.chinaacc.caishui.player;

import android.view.View;

class HidePanelsListener implements View.OnClickListener {
    final PlayController playController;

    HidePanelsListener(PlayController controller) {
        playController = controller;
    }

    @Override
    public void onClick(View v) {
        playController.tipView.setVisibility(View.GONE);
        playController.tipMask.setVisibility(View.GONE);
    }

}
