/*
 * Forwards a click on a note's text to the adapter's NoteActionListener with the row position it
 * was bound to.
 */
package com.obdera.chinaacc.caishui.course.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class NoteTextClickListener implements  OnClickListener {
    final NoteAdapter adapter;
	private final int position;

    NoteTextClickListener(NoteAdapter adapter, int position) {
        this.adapter = adapter;
		this.position = position;
    }

	@Override
	public void onClick(View v) {
		// The listener is read at click time, so one set after the row was bound is still used.
		adapter.listener.onNoteClick(position, v);

	}
}
