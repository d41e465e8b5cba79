/*
 * Closes the photo viewer that the ask screens' select listeners open, using the default
 * transition.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

/**
 * {@link TouchActivity}的关闭点击监听器
 * 
 */
class TouchCloseClickListener implements View.OnClickListener
{
    final TouchActivity activity;

	TouchCloseClickListener(TouchActivity activity)
	{
		this.activity = activity;
	}

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
