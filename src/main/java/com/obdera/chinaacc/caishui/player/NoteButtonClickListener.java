/*
 * Handles the note button by checking player and network state first. Paid users get the note view
 * while PageExtra reports not visible, and others get a login prompt. When PageExtra reports
 * visible, the panel shows the paper note for the current playback second, or a toast when there
 * is none.
 */
package com.obdera.chinaacc.caishui.player;

import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

class NoteButtonClickListener implements View.OnClickListener {
    final PlayController playController;

    NoteButtonClickListener(PlayController controller) {
        playController = controller;
    }

    @Override
    public void onClick(View arg0) {
        // The click is ignored when the player is not prepared but already has a position above
        // zero. An unprepared player still at position 0 falls through to the checks below.
        if (!playController.player.isPrepared() && playController.player.getCurrentPosition() > 0) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(playController.context)) {
            ToastUtil.showToast(playController.getApplicationContext(), R.string.global_no_internet);
        } else {
            if (!PageExtra.isVisible()) {
                playController.pause();
                if (PageExtra.isPaid()) {
                    playController.showNoteView();
                    playController.play();
                } else {
                    playController.showLoginDialog(playController.getString(R.string.global_please_login));
                }
            } else {
                if (playController.paperManager != null && !playController.paperManager.isEmpty()) {
                    // Player positions are in milliseconds, so a position of 65400 ms looks up the
                    // paper at second 65.
                    if (playController.paperManager.findPaper(playController.player.getCurrentPosition() / 1000) != null) {
                        playController.pause();
                        playController.showPaperNote();
                    } else {
                        ToastUtil.showToast(playController.getApplicationContext(), R.string.player_not_support_note);
                    }
                } else {
                    ToastUtil.showToast(playController.getApplicationContext(), R.string.player_not_support_note);
                }
            }
        }
    }
}
