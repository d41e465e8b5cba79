/*
 * Shows an upload failure toast when the note upload request fails. The editor text, noteTime and
 * the editing flag are kept, so saving can be tried again.
 */
package com.obdera.chinaacc.caishui.player;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.R;
import com.obdera.lib.widget.ToastUtil;

class NoteUploadErrorListener implements Response.ErrorListener {
    final NotePanel panel;

    NoteUploadErrorListener(NotePanel notePanel) {
        panel = notePanel;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.showToast(panel.playController, R.string.player_upload_note_fault);
    }
}
