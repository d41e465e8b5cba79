package com.obdera.chinaacc.caishui.player;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Changes the save button's label as the note text changes: one label while the editor holds any
 * text, the other once it is empty. Only onTextChanged does any work; beforeTextChanged and
 * afterTextChanged are empty.
 */
class NoteTextWatcher implements TextWatcher {
    final NotePanel panel;

    NoteTextWatcher(NotePanel notePanel) {
        panel = notePanel;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() != 0) {
            panel.saveButton.setText("保 存");
        } else {
            panel.saveButton.setText("记笔记");
        }
    }

    public void afterTextChanged(Editable s) {

    }
}
