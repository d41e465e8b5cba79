/*
 * Opens the category screen for a tapped chapter item, passing the item's type as the title and
 * its cover as the board id, under request code 500.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageItem;

class MajorChildClickListener implements ExpandableListView.OnChildClickListener
{
	final FaqMajorActivity activity;
	
	MajorChildClickListener(FaqMajorActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id)
	{
		PageItem pageItem = activity.chapters.get(groupPosition).getItems()
				.get(childPosition);
		Intent intent = new Intent(activity.getApplicationContext(),
				FaqCategoryActivity.class);
		intent.putExtra("title", pageItem.getType());
		String boardID = pageItem.getCover();
		// A null cover is sent as an empty string, so the category screen always receives a
		// boardID extra.
		if (boardID != null)
		{
			intent.putExtra("boardID", boardID);
		}
		else
		{
			intent.putExtra("boardID", "");
		}
		activity.startActivityForResult(intent, 500);
		activity.overridePendingTransition(R.anim.activity_left_in, 0);
		// Returning false reports the click as not handled to the list view.
		return false;
	}
}
