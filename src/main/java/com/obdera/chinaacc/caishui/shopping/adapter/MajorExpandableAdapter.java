/*
 * Expandable list adapter over a list of Chapter groups whose items are shown as PageItem
 * children. Group rows show the chapter title and an arrow that reflects whether the group is
 * expanded. Child rows show the item's type and an intro button. Each bind gives that button a
 * TopicIntroduceClickListener carrying the group position. The listener reads context and groups
 * from this adapter when clicked, so both fields are package-visible and shared with it.
 */
package com.obdera.chinaacc.caishui.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.app.entity.PageItem;

import java.util.List;

/**
 * 购物中心专业分类
 * 
 */
public class MajorExpandableAdapter extends BaseExpandableListAdapter {

	Context context;
	List<Chapter> groups;
	private LayoutInflater inflater;

	public MajorExpandableAdapter(Context context, List<Chapter> groups2) {
		super();
		this.context = context;
		this.groups = groups2;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Chapter major = groups.get(groupPosition);

		major.getItems().get(childPosition);
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Assumes that groups and each chapter's getItems() are non-null.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		Chapter major = groups.get(groupPosition);
		return major.getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		// A null list shows as an empty list.
		return (groups != null) ? groups.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, which fits hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// Recycled rows keep their old content, so the title and arrow are reset on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shopping_major_item, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.major_name);
		tvName.setText(groups.get(groupPosition).getTitle());

		ImageView ivIndicator = (ImageView) convertView.findViewById(R.id.group_icon);
		if (isExpanded) {
			ivIndicator.setImageResource(R.drawable.icon_arrow_down);
		} else {
			ivIndicator.setImageResource(R.drawable.icon_arrow);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shopping_topic_item, null);
		}
		TextView tvTopicName = (TextView) convertView.findViewById(R.id.topic_name);
		// Each child is cast to PageItem, so any other item type throws ClassCastException.
		PageItem pageItem = (PageItem) groups.get(groupPosition).getItems().get(childPosition);
		String name = pageItem.getType();
		tvTopicName.setText(name);

		Button btIntro = (Button) convertView.findViewById(R.id.topic_introduce);
		// A new listener is made on each bind, so a recycled row's button points at its current
		// group, not the one the row was first built for.
		btIntro.setOnClickListener(new TopicIntroduceClickListener(this, groupPosition));

		return convertView;
	}

	/**
	 * Only the reference changes. The list redraws after notifyDataSetChanged, and existing click
	 * listeners read the new list.
	 */
	public void setGroups(List<Chapter> groups) {
		this.groups = groups;
	}
}
