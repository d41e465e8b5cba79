/*
 * Dialog button handler that only cancels the dialog it belongs to; the click changes nothing on
 * the exam activity it holds.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.content.DialogInterface;

class ResumeDialogListener implements DialogInterface.OnClickListener {

    final ExamActivity  activity;
    
    ResumeDialogListener(ExamActivity examActivity) {
        activity= examActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.cancel();
    }
}
