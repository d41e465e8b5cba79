/*
 * Reacts to a failed note delete request by showing a failure toast through the play controller
 * and logging the Volley error under the panel's tag. The local database and the list stay
 * unchanged.
 */
package com.obdera.chinaacc.caishui.player;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.R;
import com.obdera.frame.log.Logger;
import com.obdera.lib.widget.ToastUtil;

class NoteDeleteErrorListener implements Response.ErrorListener {
    final NoteDeleteDialogListener dialogListener;

    NoteDeleteErrorListener(NoteDeleteDialogListener deleteDialogListener) {
        dialogListener = deleteDialogListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.showToast(dialogListener.panel.playController, R.string.player_delete_note_fault);
        Logger.error(dialogListener.panel.tag, error.toString());
    }
}
