/*
 * Finishes the HistoryActivity it was created with on any click.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.view.View;

class HistoryBackListener implements View.OnClickListener {
    final HistoryActivity activity;

    HistoryBackListener(HistoryActivity historyActivity) {
        activity = historyActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
