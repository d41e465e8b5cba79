/*
 * On the save button, hides the soft keyboard using the window token of the currently focused
 * view, then asks the panel to save the note. saveNote does its own empty-content and network
 * checks.
 */
package com.obdera.chinaacc.caishui.player;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class NoteSaveClickListener implements View.OnClickListener {
    final NotePanel panel;

    NoteSaveClickListener(NotePanel notePanel) {
        panel = notePanel;
    }

    public void onClick(View v) {
        InputMethodManager inputMgr = (InputMethodManager) panel.playController
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(panel.playController.getCurrentFocus().getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏输入法
        panel.saveNote();
    }
}
