/*
 * Dialog button handler for the exam screen that cancels the dialog it was clicked on; the click
 * changes nothing on the exam activity it holds.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final ExamActivity  activity;
    
    DismissDialogListener(ExamActivity examActivity) {
        activity= examActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.cancel();
    }
}
