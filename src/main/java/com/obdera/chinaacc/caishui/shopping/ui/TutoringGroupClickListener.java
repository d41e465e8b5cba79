/*
 * Opens one tutoring group at a time. Tapping an open group collapses it. Tapping a closed group
 * first collapses all groups, then expands the tapped one and selects it so it scrolls into view.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 用户点击了课程选择，显示或收起辅导课程列表
 */
class TutoringGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final ChooseTutoringActivty tutoringActivity;
	TutoringGroupClickListener(ChooseTutoringActivty tutoringActivity) {
		this.tutoringActivity = tutoringActivity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		if (tutoringActivity.tutorList.isGroupExpanded(groupPosition)) { //组件已经被展开
			tutoringActivity.tutorList.collapseGroup(groupPosition);
		} else {
			tutoringActivity.collapseAllGroups();
			tutoringActivity.tutorList.expandGroup(groupPosition);
			tutoringActivity.tutorList.setSelectedGroup(groupPosition);
		}
		// Returning true consumes the click, so the list's own expand toggle does not also run.
		return true;
	}

}
