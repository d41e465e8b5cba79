/*
 * Puts the server's note list into the panel, where setNotes ignores a null list, and saves it to
 * the local database. It then reloads from the database and rebuilds the adapter, so the list
 * shows what the database returns.
 */
package com.obdera.chinaacc.caishui.player;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.course.model.Note;

import java.util.List;

class NoteLoadSuccessListener implements Response.Listener<List<Note>> {
    final NotePanel panel;

    NoteLoadSuccessListener(NotePanel notePanel) {
        panel = notePanel;
    }

    @Override
    public void onResponse(List<Note> response) {
        panel.setNotes(response);
        panel.noteDao.saveNotes(panel.getNotes());
        panel.loadLocalNotes();
        panel.refreshAdapter();
    }
}
