/*
 * On a non-null chapter list from the network, marks the major interface URL as updated in the
 * cache and starts a SyncTask with the activity's handler on a new thread. A null response does
 * nothing.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.app.task.SyncTask;
import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.frame.cache.CacheChecker;
import com.obdera.frame.config.AppConfig;

import java.util.List;

class MajorResponseListener implements Response.Listener<List<Chapter>>
{
	final FaqMajorActivity activity;
	
	MajorResponseListener(FaqMajorActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onResponse(List<Chapter> response)
	{
		if (response != null)
		{
			String url = AppConfig.getInstance().getProperties()
					.getProperty("COURSE_MAJOR_INTERFACE");
			CacheChecker.markUpdated(url);
			Thread thread = new Thread(new SyncTask(activity.activity,
					activity.handler, response));
			thread.start();
		}
	}
}
