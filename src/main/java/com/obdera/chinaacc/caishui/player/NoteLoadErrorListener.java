/*
 * Shows a load failure toast when fetching notes from the server fails. The panel's list and
 * adapter are left as they were, and this path does not read the local database.
 */
package com.obdera.chinaacc.caishui.player;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.R;
import com.obdera.lib.widget.ToastUtil;

class NoteLoadErrorListener implements Response.ErrorListener {
    final NotePanel panel;

    NoteLoadErrorListener(NotePanel notePanel) {
        panel = notePanel;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.showToast(panel.playController.getApplicationContext(), R.string.player_load_note_fault);
    }
}
