/*
 * After a successful delete response, removes the note held through selectNote from the local
 * NoteDao, reloads this course, video and user's notes from the database, rebuilds the list
 * adapter and shows a success toast. The response body is not read.
 */
package com.obdera.chinaacc.caishui.player;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.R;
import com.obdera.lib.widget.ToastUtil;

class NoteDeleteSuccessListener implements Response.Listener<Object> {
    final NoteDeleteDialogListener dialogListener;

    NoteDeleteSuccessListener(NoteDeleteDialogListener deleteDialogListener) {
        dialogListener = deleteDialogListener;
    }

    @Override
    public void onResponse(Object response) {
        dialogListener.panel.noteDao.deleteNote(dialogListener.panel.getNoteOrSelected(-1));
        dialogListener.panel.loadLocalNotes();
        dialogListener.panel.refreshAdapter();
        ToastUtil.showToast(dialogListener.panel.playController, R.string.player_delete_note_success);
    }
}
