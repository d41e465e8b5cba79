/*
 * Refills the activity's drafts list in place from the loader's pending questions for pageId. It
 * then installs a new DraftAdapter that shares that list and the current selectedPositions array.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.obdera.chinaacc.caishui.faq.adapter.DraftAdapter;
import com.obdera.chinaacc.caishui.faq.entity.Question;

import java.util.List;

/**
 * 用于加载草稿列表并设置适配器
 * 
 */
class DraftLoadRunnable implements Runnable
{
	final DraftActivity activity;
	
	DraftLoadRunnable(DraftActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		// Clearing and then adding keeps the same list instance that is handed to the adapter.
		activity.drafts.clear();
		List<Question> list = activity.loader.findPendingByUserId(activity.pageId);
		activity.drafts.addAll(list);
		DraftAdapter adapter = new DraftAdapter(activity
				.getApplicationContext(), activity.drafts,
				activity.selectedPositions);
		activity.listView.setAdapter(adapter);
	}
}
