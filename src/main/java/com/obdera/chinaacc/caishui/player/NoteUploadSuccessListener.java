/*
 * After a successful upload, shows a success toast and clears the editor, the node and the editing
 * flag. It then stores the selected note in the local database, reloads notes from the database
 * and rebuilds the list.
 */
package com.obdera.chinaacc.caishui.player;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.R;
import com.obdera.lib.widget.ToastUtil;

class NoteUploadSuccessListener implements Response.Listener<Object> {
    final NotePanel panel;

    NoteUploadSuccessListener(NotePanel notePanel) {
        panel = notePanel;
    }

    @Override
    public void onResponse(Object response) {
        ToastUtil.showToast(panel.playController, R.string.player_upload_note_success);
        panel.noteEdit.setText("");
        panel.noteTime = null;
        panel.editingExisting = false;
        // Clearing noteTime first does not affect this note, since it already holds its own node
        // id from saveNote.
        panel.noteDao.addNote(panel.getNoteOrSelected(-1));
        panel.loadLocalNotes();
        panel.refreshAdapter();
    }
}
