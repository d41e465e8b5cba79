/*
 * Volley error listener for question requests: it shows a failure toast, then posts message 9 to
 * ExamActivity's netHandler.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtil;

class QuestionLoadErrorListener
  implements Response.ErrorListener
{
  final ExamActivity activity;

  QuestionLoadErrorListener(ExamActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    // The toast text says the questions could not be fetched.
    ToastUtil.showToast(this.activity.getApplicationContext(), "获取题目失败");
    this.activity.netHandler.sendEmptyMessage(9);
  }
}
