/*
 * Collapses the note panel by hiding its layout, then calls playFrom(-1) on the play controller.
 */
package com.obdera.chinaacc.caishui.player;

import android.view.View;

class NoteCollapseListener implements View.OnClickListener {
    final NotePanel panel;

    NoteCollapseListener(NotePanel notePanel) {
        panel = notePanel;
    }

    public void onClick(View v) {
        panel.noteLayout.setVisibility(View.GONE);
        panel.playController.playFrom(-1);
    }
}
