/*
 * Gates asking a question on the topic screen: when PageExtra.isVisible is false a purchase dialog
 * is shown instead, otherwise startAsk runs.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.util.PurchaseDialog;

/**
 * {@link FaqTopicActivity}的提问点击监听器
 * 
 */
class TopicAskClickListener implements View.OnClickListener
{
	final FaqTopicActivity activity;
	
	TopicAskClickListener(FaqTopicActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
        // 判断该课程是否购买，若没有购买，则禁止提问
        if (!PageExtra.isVisible())
        {
            // isPaid picks the dialog: the buy prompt when true, otherwise the login prompt
            // carrying the not-bought message.
            if (PageExtra.isPaid())
            {
                new PurchaseDialog(activity.activity).showBuyPrompt();
            }
            else
            {
                // 该课程没有购买
                new PurchaseDialog(activity.activity)
                        .showLoginPrompt(activity.activity
                                .getString(R.string.course_not_buy_course_faq_download_exam));
            }
            // Returning here keeps startAsk from running behind the dialog.
            return;
        }
		activity.startAsk();
	}
}
