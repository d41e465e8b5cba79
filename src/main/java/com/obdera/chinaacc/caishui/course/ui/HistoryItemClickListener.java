/*
 * Plays a tapped study record, honouring the wifi-only playback preference.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.course.model.StudyRecord;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryActivity activity;

    HistoryItemClickListener(HistoryActivity historyActivity) {
        activity = historyActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // The item is taken from the adapter at the raw position, with no offset, and cast to
        // StudyRecord.
        StudyRecord historyRecord = (StudyRecord) ((Adapter) adapterview.getAdapter()).getItem(position);
        // With the play check preference on and no wifi, a getDownloadType result of -1 blocks
        // playback with a toast. Any other result, or a wifi connection, plays. With the
        // preference off, playback always starts. The record's total seconds and completed count
        // are passed as strings to getDownloadType.
        if (AppPreferences.getInstance().isPlayCheck()) {
            if (!NetworkUtil.isWifiConnected(activity.activity)
                    && activity.courseManager.getDownloadType(historyRecord.getTotalSeconds() + "", historyRecord.getCompletedCount() + "") == -1) {
                ToastUtil.showToast(activity.getApplicationContext(), "请修改只在wifi下播放设置");
            } else {
                activity.playFromHistory(historyRecord.getTotalSeconds(), historyRecord.getCompletedCount() + "");
            }
        } else {
            activity.playFromHistory(historyRecord.getTotalSeconds(), historyRecord.getCompletedCount() + "");
        }
    }
}
