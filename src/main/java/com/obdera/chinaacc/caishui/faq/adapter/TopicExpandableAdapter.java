/*
 * Builds the home screen's two-level list. Each Chapter is a header showing its title with an
 * arrow that points down when expanded, and each PageItem under it is a row showing its type in
 * blue with a right arrow. Group headers are inflated anew on every call, while child rows reuse
 * convertView. Ids are plain positions, reported as stable.
 */
package com.obdera.chinaacc.caishui.faq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.app.entity.PageItem;

import java.util.List;

/**
 * 首页，关于ExpandableListView的适配器
 */
public class TopicExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Each Chapter is one group, and its getItems() list supplies that group's children.
	 */
	private List<Chapter> majors;// 专业
	private LayoutInflater inflater;

	public TopicExpandableAdapter(Context context, List<Chapter> majors) {
		this.majors = majors;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<PageItem> temp = majors.get(groupPosition).getItems();
		// A chapter whose items list is null has no children, and a placeholder Object is returned
		// instead of throwing.
		return temp != null ? temp.get(childPosition) : new Object();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<PageItem> temp = majors.get(groupPosition).getItems();
		// Null items count as zero, so the list never asks for a child of that chapter.
		return temp != null ? temp.size() : 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_topic_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.topic_name);
		// The color and text are set on each bind, so a reused row carries nothing over from its
		// previous child.
		title.setTextColor(Color.parseColor("#2f92cd"));
		PageItem curTopic = majors.get(groupPosition).getItems().get(childPosition);
		title.setText(curTopic.getType());
		ImageView arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
		arrow.setVisibility(View.VISIBLE);
		arrow.setImageResource(R.drawable.icon_arrow);
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return majors.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return majors.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Always a fresh inflation, so the arrow icon is chosen from isExpanded each time with no
		// stale state.
		convertView = inflater.inflate(R.layout.home_major_item, null);
		TextView title = (TextView) convertView.findViewById(R.id.major_name);
		title.setTextColor(Color.parseColor("#5A5959"));
		title.setText(majors.get(groupPosition).getTitle());
		ImageView groupIconView = (ImageView) convertView
				.findViewById(R.id.group_icon);
		groupIconView.setVisibility(View.VISIBLE);
		if (isExpanded) {
			groupIconView.setImageResource(R.drawable.icon_arrow_down);
		} else {
			groupIconView.setImageResource(R.drawable.icon_arrow);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids equal positions, so they stay stable only while the chapter list and each chapter's
		// items are unchanged.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
