/*
 * Handles a tap on a course row of the majors list. The group position picks the major and the
 * child position picks its course. The choice is saved through saveCourseSelection, and a new
 * CourseView becomes the active panel.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.app.entity.PageItem;

/**
 * 打开课程
 */
class MajorChildClickListener2 implements ExpandableListView.OnChildClickListener {
	// owner
	final InterestMajorView owner;

	MajorChildClickListener2(InterestMajorView majorView) {
		this.owner = majorView;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returns true even with no data, so every child click is consumed.
		if (null == owner.majorList || owner.majorList.isEmpty()) {
			return true;
		}
		// 保存当前选择的课程，打开课程视图
		Chapter major = owner.majorList.get(groupPosition);
		PageItem course = major.getItems().get(childPosition);
		owner.saveCourseSelection(major, course);
		owner.activity.setActivePanel(new CourseView(owner.activity));
		return true;
	}
}
