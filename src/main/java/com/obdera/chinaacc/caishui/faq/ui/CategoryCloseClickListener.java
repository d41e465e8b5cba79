/*
 * Closes the category screen on click by calling finish, with the default transition since no
 * overridePendingTransition call follows.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

/**
 * {@link FaqCategoryActivity}的关闭点击监听器
 * 
 */
class CategoryCloseClickListener implements View.OnClickListener
{
	final FaqCategoryActivity activity;
	
	CategoryCloseClickListener(FaqCategoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
