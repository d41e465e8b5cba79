/*
 * Reports a failed network request on the major screen with a fixed toast; the VolleyError is not
 * inspected and no retry follows.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtil;

class MajorErrorListener implements Response.ErrorListener
{
	final FaqMajorActivity activity;
	
	MajorErrorListener(FaqMajorActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error)
	{
		ToastUtil.showToast(activity.activity, "获取辅导失败");
	}
}
