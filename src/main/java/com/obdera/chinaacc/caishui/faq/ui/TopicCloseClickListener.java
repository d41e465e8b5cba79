/*
 * Closes the topic screen, replacing the default transition with no enter animation and the
 * slide-down-out exit animation.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;

/**
 * {@link FaqTopicActivity}的关闭点击监听器<br>
 * 用于关闭该activity
 * 
 */
class TopicCloseClickListener implements View.OnClickListener
{
	final FaqTopicActivity activity;
	
	TopicCloseClickListener(FaqTopicActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
		activity.overridePendingTransition(0, R.anim.activity_down_out);
	}
}
