/*
 * Per-row click handler that forwards a delete tap to the adapter's listener, together with the
 * row position captured when the handler was created.
 */
package com.obdera.chinaacc.caishui.course.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class DeleteClickListener implements OnClickListener {
    final NoteAdapter adapter;
	private final int position;

    DeleteClickListener(NoteAdapter adapter, int position) {
        this.adapter = adapter;
		this.position = position;
    }

	@Override
	public void onClick(View v) {
		adapter.listener.onDeleteClick(position, v);
	}
}
