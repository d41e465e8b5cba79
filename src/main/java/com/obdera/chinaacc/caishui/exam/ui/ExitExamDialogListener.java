/*
 * Confirm button for leaving an exam: it saves progress first, then cancels the dialog and
 * finishes the exam activity, so progress is stored before the screen closes.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.content.DialogInterface;

class ExitExamDialogListener implements DialogInterface.OnClickListener {

    final ExamActivity  activity;
    
    ExitExamDialogListener(ExamActivity examActivity) {
        activity= examActivity;
      
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.saveProgress();
        paramDialogInterface.cancel();
        activity.finish();
    }
}
