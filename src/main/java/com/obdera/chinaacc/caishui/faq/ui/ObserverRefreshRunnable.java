/*
 * Runs for the main screen's question observer. If subscribed, it loads the next page regardless
 * of the network. If not subscribed, it shows a no-internet toast when offline and otherwise does
 * nothing.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.obdera.chinaacc.caishui.R;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

class ObserverRefreshRunnable implements Runnable
{
	final FaqMainActivity.QuestionObserver observer;
	
	ObserverRefreshRunnable(FaqMainActivity.QuestionObserver observer)
	{
		this.observer = observer;
	}
	
	@Override
	public void run()
	{
		if (NetworkUtil.isNetworkAvailable(observer.activity.activity))
		{
			if (observer.activity.isSubscribed())
			{
				observer.activity.loadNextPage();
			}
		}
		else
		{
			if (observer.activity.isSubscribed())
			{
				observer.activity.loadNextPage();
			}
			else
			{
				ToastUtil.showToast(observer.activity.activity,
						R.string.global_no_internet);
			}
		}
	}
}
