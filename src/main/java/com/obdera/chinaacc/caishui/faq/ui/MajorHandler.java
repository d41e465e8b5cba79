/*
 * Turns load results for the major screen into display and network steps on the handler's thread.
 * MajorLoadThread sends 0 when local chapters exist and 1 when none do.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.R;
import com.obdera.frame.cache.CacheChecker;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

/**
 * {@link FaqMajorActivity}的{@link Handler}
 * 
 */
class MajorHandler extends Handler
{
	final FaqMajorActivity activity;
	
	MajorHandler(FaqMajorActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Message codes: 22 re-reads chapters from majorDao, 0 shows the chapters already loaded,
	 * 1 requests them from the network.
	 */
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 22:
				activity.chapters = activity.majorDao.queryMajorsWithTopics();
				activity.showMajors();
				break;
			case 0:
				activity.showMajors();
				// After showing local data, a network refresh is requested only when online and
				// the cache entry for the COURSE_MAJOR_INTERFACE URL counts as expired against the
				// 30 passed to isExpired.
				if (NetworkUtil.isNetworkAvailable(activity.activity))
				{
					if (CacheChecker.isExpired(30, AppConfig.getInstance().getProperties()
							.getProperty("COURSE_MAJOR_INTERFACE")))
					{
						activity.requestMajors();
					}
				}
				else
				{
					ToastUtil.showToast(activity.activity,
							R.string.global_no_internet);
				}
				
				break;
			case 1:
				activity.requestMajors();
				break;
			default:
				break;
		}
	}
}
