/*
 * Dual-purpose button on the draft list: when editMode is true it closes the screen, otherwise it
 * deletes the checked drafts, reloads the list and toggles the mode.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;

/**
 * {@link DraftActivity}的关闭/删除点击监听器
 * 
 */
class DraftActionClickListener implements View.OnClickListener
{
	final DraftActivity activity;
	
	DraftActionClickListener(DraftActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		//为非编辑模式，关闭页面
		if(activity.editMode)
        {
            activity.finish();
            activity.overridePendingTransition(0, R.anim.activity_down_out);
        }
        else //为执行删除动作
        {
            // Builds an id list such as "(3,7)": with drafts 3 and 7 checked the loop yields
            // "(3,7,", then the trailing comma is cut and ")" appended.
            StringBuffer sb = new StringBuffer();
            int size = activity.drafts.size();
            sb.append("(");
            for(int i = 0;i<size; i++)
            {
                if(1 == activity.selectedPositions[i][0])
                {
                    sb.append(activity.drafts.get(i).getId() + ",");
                }
            }
            String str = sb.toString();
            // A length of 1 means only "(" was written, so nothing is deleted when no draft is
            // checked.
            if(str.length() > 1){
                str = str.substring(0,str.lastIndexOf(","));
                str = str + ")";
                activity.loader.deleteByIds(activity.pageId, str);
            }
            activity.drafts = null;
            activity.loadDraftList();
            activity.adapter.setCheckedStates(null);
            activity.selectedPositions = null;
            activity.toggleEditMode();

        }
	}
}
