/*
 * Handles taps in the draft list. With no selection array, the tapped draft opens in
 * FaqAskPortraitActivity. Otherwise the tap flips that row's checked flag between 0 and 1 and
 * rebinds the adapter.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DraftItemClickListener implements AdapterView.OnItemClickListener
{
	final DraftActivity activity;
	
	DraftItemClickListener(DraftActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		//为非编辑模式，跳转到编辑页面
        if(null == activity.selectedPositions) {

            Intent i = new Intent(activity, FaqAskPortraitActivity.class);
            // The ask screen gets type 1 and the tapped draft, and its result returns under
            // request code 9528.
            i.putExtra("type", 1);
            i.putExtra("question", activity.drafts.get(position));
            activity.startActivityForResult(i, 9528);
        }else{
            //为编辑模式，进行多选
            if(0 == activity.selectedPositions[position][0])
            {
                activity.selectedPositions[position][0] = 1;
            }else{
                activity.selectedPositions[position][0] = 0;
            }
            activity.bindAdapter();
        }
	}
}
