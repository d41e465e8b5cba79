package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;

/**
 * {@link DraftActivity}的编辑点击监听器
 * 
 */
class DraftEditClickListener implements View.OnClickListener
{
    final DraftActivity activity;

    DraftEditClickListener(DraftActivity activity)
    {
        this.activity = activity;
    }

    /**
     * When editMode is true, a fresh all-zero selection with a row for each draft, and at least
     * 100 rows, is given to the adapter.
     * Otherwise the selection is cleared, which sends item taps back to opening the editor.
     */
    @Override
    public void onClick(View v)
    {
        if (activity.editMode)
        //创建选择状态，所有的多选框置为不选择
        {
            activity.selectedPositions = new int[Math.max(100, activity.drafts.size())][1];
            activity.adapter.setCheckedStates(activity.selectedPositions);
            activity.bindAdapter();
        } else {
            //清除选择状态
            activity.bindAdapter();
            activity.adapter.setCheckedStates(null);
            activity.selectedPositions = null;
        }
        // The flag flips only after the selection state has been set for the current value.
        activity.toggleEditMode();

    }
}
