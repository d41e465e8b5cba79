/*
 * Handles a child-row click in the major list. It looks up the clicked chapter and item from the
 * owner's groups, stores them with saveSelection, and then swaps the activity's active panel to a
 * new CourseView.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.app.entity.PageItem;

class MajorChildClickListener implements ExpandableListView.OnChildClickListener {

	final MoreMajorView owner;

	MajorChildClickListener(MoreMajorView que) {
		owner = que;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returning true here still consumes the click. Without this guard, get(groupPosition)
		// would fail before any groups are loaded.
		if (owner.majorGroups == null || owner.majorGroups.isEmpty()) {
			return true;
		}

		Chapter chapter = owner.majorGroups.get(groupPosition);
		// The child list is untyped, so each entry is cast to PageItem.
		PageItem item = (PageItem) chapter.getItems().get(childPosition);

		owner.saveSelection(chapter, item);

		owner.activity.setActivePanel((new CourseView(owner.activity)));
		return true;
	}
}
