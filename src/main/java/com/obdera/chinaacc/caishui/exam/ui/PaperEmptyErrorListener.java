/*
 * Volley error listener for paper requests that ignores the failure entirely, with no toast and no
 * handler message.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PaperEmptyErrorListener
  implements Response.ErrorListener
{
  final PaperController controller;

  PaperEmptyErrorListener(PaperController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
  }
}
