/*
 * Volley error listener for paper requests that tells the user the load failed and passes the
 * failure to the controller's handler.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.R;
import com.obdera.lib.widget.ToastUtil;

class PaperErrorListener
  implements Response.ErrorListener
{
  final PaperController controller;

  PaperErrorListener(PaperController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    ToastUtil.showToast(this.controller.activity.getApplicationContext(), R.string.exam_paper_fault);
    // The empty message carries no obj, so a handler using PaperHandler's -2 case falls back to
    // the locally stored paper list.
    this.controller.handler.sendEmptyMessage(-2);
  }
}
