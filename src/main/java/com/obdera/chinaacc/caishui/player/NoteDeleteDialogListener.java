/*
 * Answers the note delete confirmation dialog. On the positive button while online, it builds a
 * signed request for the selected note and queues it, and NoteDeleteSuccessListener or
 * NoteDeleteErrorListener handles the reply. The negative button and any other button do nothing
 * here. Offline, only a toast is shown.
 */
package com.obdera.chinaacc.caishui.player;

import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.course.model.Note;
import com.obdera.chinaacc.caishui.player.request.NoteDeleteLoader;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

class NoteDeleteDialogListener implements DialogInterface.OnClickListener {
    final NotePanel panel;

    NoteDeleteDialogListener(NotePanel notePanel) {
        panel = notePanel;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (!NetworkUtil.isNetworkAvailable(panel.playController)) {
                    ToastUtil.showToast(panel.playController, R.string.please_online_login);
                } else {
                    // Passing -1 skips the list index and returns the note that onDeleteClick
                    // stored through selectNote before it opened this dialog.
                    Note note = panel.getNoteOrSelected(-1);
                    Properties props = AppConfig.getInstance().getProperties();
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    String ptime = DateUtil.formatDate(new Date());

                    String cwareid = note.getCwareId();
                    String videoID = note.getVideoId();
                    String noteID = note.getNodeId();

                    // Pkey is EncryptUtil.encrypt over the user id, the course id, the same
                    // timestamp sent as Ptime, and the PERSONAL_KEY2 property, so the Ptime value
                    // sent must be the one signed here.
                    String md_data = panel.userId + cwareid + ptime
                            + AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY2");
                    String Pkey = EncryptUtil.encrypt(md_data);

                    paramsMap.put("Pkey", Pkey);
                    paramsMap.put("Ptime", ptime);
                    paramsMap.put("userid", panel.userId);
                    paramsMap.put("cwareid", cwareid);
                    paramsMap.put("videoID", videoID);
                    paramsMap.put("NodeID", noteID);
                    paramsMap.put("platformSource", "1");

                    // The request URL is built from the cwareapi base property plus the parameter
                    // map.
                    String deleteUrl = StringUtil.buildUrl(props.getProperty("cwareapi") + "/course/DeleteViewNodeContent",
                            paramsMap);
                    if (note != null) {
                        // Both callbacks receive this listener, so they can reach the panel, its
                        // DAO and its tag through the panel field.
                        NoteDeleteLoader deleteRequest = new NoteDeleteLoader(deleteUrl,
                                new NoteDeleteSuccessListener(this), new NoteDeleteErrorListener(this));
                        BaseApplication.getInstance().addToRequestQueue(deleteRequest);
                    }

                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            default:
                break;
        }

    }
}
