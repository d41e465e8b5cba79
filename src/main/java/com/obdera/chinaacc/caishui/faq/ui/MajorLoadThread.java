/*
 * Reads chapters from the local store off the main thread and stores them on the activity. It then
 * posts 0 when any exist, and 1 for a null or empty result.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.os.Message;

class MajorLoadThread extends Thread
{
	final FaqMajorActivity activity;
	
	MajorLoadThread(FaqMajorActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.chapters = activity.majorDao.queryMajorsWithTopics();
		Message msg = new Message();
		if (activity.chapters != null && activity.chapters.size() > 0)
			msg.what = 0;
		else
			msg.what = 1;
		activity.handler.sendMessage(msg);
	}
}
