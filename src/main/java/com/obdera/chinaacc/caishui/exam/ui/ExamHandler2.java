/*
 * An empty Handler subclass that only holds a reference to its ExamActivity.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.os.Handler;

class ExamHandler2
  extends Handler
{
  final ExamActivity activity;

  ExamHandler2(ExamActivity activity)
  {
    super();
    this.activity = activity;
  }
}
