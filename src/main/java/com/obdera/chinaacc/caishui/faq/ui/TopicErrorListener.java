/*
 * Sends any network error from a topic list request to the activity's onLoadFailed, the same path
 * a null response takes.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicErrorListener implements Response.ErrorListener
{
	final FaqTopicActivity activity;
	
	TopicErrorListener(FaqTopicActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error)
	{
		activity.onLoadFailed();
	}
}
