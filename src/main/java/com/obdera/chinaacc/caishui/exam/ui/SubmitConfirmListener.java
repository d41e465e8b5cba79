/*
 * Positive-button handler of the submit-confirmation dialog: it shows a progress dialog, starts
 * the exam submission and closes the confirmation.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.R;
import com.obdera.lib.widget.DialogUtil;

class SubmitConfirmListener
  implements DialogInterface.OnClickListener
{
  final ExamActivity activity;

  SubmitConfirmListener(ExamActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The progress dialog is stored on the activity and shown before submitExam starts, so it is
    // visible while submission runs.
    this.activity.progressDialog = DialogUtil.createProgressDialog(this.activity.activity2, this.activity.getString(R.string.exam_result_loading));
    this.activity.progressDialog.show();
    this.activity.submitExam();
    // The confirmation dialog is closed only after submission has been started.
    dialog.cancel();
  }
}
