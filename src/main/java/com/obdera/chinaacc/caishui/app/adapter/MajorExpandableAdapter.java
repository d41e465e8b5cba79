/*
 * Shows chapters as groups and their page items as children, using the parent's switch between
 * loader data and a local list. Groups are capped at maxGroupCount, 5 unless changed. Children
 * come from each chapter's item list, read from the loader's data or from items. Views are reused
 * through ViewHolderHelper, with a MajorItemView per group and a TopicItemView per child. Group
 * names and icons take groupColor and iconResIds, and child names take childColor; each
 * constructor must call loadColors because applyDefaultColors reads the stored context.
 */
package com.obdera.chinaacc.caishui.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.app.entity.PageItem;
import com.obdera.chinaacc.caishui.course.view.MajorItemView;
import com.obdera.chinaacc.caishui.course.view.TopicItemView;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.chinaacc.caishui.user.view.ViewHolderHelper;

import java.util.List;
import java.util.Map;

public class MajorExpandableAdapter extends DataExpandableAdapter<Chapter> {
	private int groupColor;	// 组名字颜色
	private int childColor;	// 子过程名字颜色
	/**
	 * Handed to MajorItemView.setGroupIcon together with the expanded state.
	 */
	private int[] iconResIds = new int[] { R.drawable.course_icon_moveq,
			R.drawable.course_icon_downq };
	private int[] defaultIconResIds = new int[] { R.drawable.icon_arrow_down, R.drawable.icon_arrow };
	private Context context;
	/**
	 * Upper bound for getGroupCount in both local and loader mode.
	 */
	private int maxGroupCount = 5;

	/**
	 * Takes effect on the next getGroupCount; nothing here calls notifyDataSetChanged, so a list
	 * already on screen must be refreshed by the caller.
	 */
	public void setMaxGroupCount(int maxGroupCount) {
		this.maxGroupCount = maxGroupCount;
	}

	public MajorExpandableAdapter(Context context) {
		this(context, RequestApi.RequestType2.Major);
	}

	/**
	 * Keeps the context for applyDefaultColors and reads both colors from resources; both
	 * constructors run it right after super.
	 */
	private void loadColors(Context context) {
		this.context = context;
		this.childColor = context.getResources().getColor(
				R.color.interest_major_child);
		this.groupColor = context.getResources().getColor(
				R.color.interest_major_group);
	}

	/**
	 * The icon array is stored as given, not copied.
	 */
	public void setColorsAndIcons(int groupColor, int childColor,
			int[] iconResIds) {
		this.groupColor = groupColor;
		this.childColor = childColor;
		this.iconResIds = iconResIds;
	}

	/**
	 * Switches to the more_major colors and the arrow icon pair through setColorsAndIcons.
	 */
	public void applyDefaultColors() {
		this.setColorsAndIcons(context.getResources().getColor(R.color.more_major_group),
				context.getResources().getColor(R.color.more_major_child), defaultIconResIds);
	}
	
	public MajorExpandableAdapter(Context context, RequestApi.RequestType2 type) {
		super(type);
		loadColors(context);
	}

	public MajorExpandableAdapter(Context context, List<Chapter> objects) {
		super(objects);
		loadColors(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if(useLocalData){ // 本地数据
			return getLocalChild(groupPosition, childPosition);
		}
		// 从加载器获取
		@SuppressWarnings("unchecked")
		List<Chapter> root = (List<Chapter>) getLoaderData();
		return root == null ? null : root.get(groupPosition).getItems()
				.get(childPosition);
	}
	
	/**
	 * Returns 0 when items or the chapter's item list is null; a groupPosition outside items still
	 * throws.
	 */
	public int getLocalChildCount(int groupPosition){
		return items == null ? 0	// 父类集合为空
			: items.get(groupPosition).getItems() == null ? 0 : items.get(groupPosition).getItems().size();
	}
	/**
	 * Checks only items for null or empty, not the chapter's own item list.
	 */
	public Object getLocalChild(int groupPosition, int childPosition){
		return items == null || items.isEmpty() ? null : items.get(groupPosition).getItems()
				.get(childPosition);
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		if(useLocalData){
			return getLocalChildCount(groupPosition);
		}
		@SuppressWarnings("unchecked")
		List<Chapter> root = (List<Chapter>) getLoaderData();
		return root == null || root.isEmpty() ? 0
				: root.get(groupPosition).getItems() == null || root.get(groupPosition).getItems().isEmpty() ? 0
						: root.get(groupPosition).getItems().size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Map<String, Object> map = ViewHolderHelper.buildViewMap(convertView,
				new TopicItemView());
		View view = (View) map.get(ViewHolderHelper.VIEW_ITEM_KEY);
		ViewHolderHelper.ViewHolder holder = (ViewHolderHelper.ViewHolder) map
				.get(ViewHolderHelper.VIEW_HOLDER_KEY);

		// When the child is null, the recycled view keeps its previous name and color; only the
		// arrow image is set on every call.
		PageItem pageItem = (PageItem) getChild(groupPosition, childPosition);
		if (pageItem != null) {
			((TopicItemView) holder.item).setTopicName(pageItem.getType());
			((TopicItemView) holder.item).setTopicColor(this.childColor);
		}
		((TopicItemView) holder.item).setArrowImage(R.drawable.icon_arrow);
		return view;
	}

	/**
	 * Example: a loader count of 8 with the default cap gives 5 groups, and a count of 3 gives 3.
	 * Local mode caps getItemCount the same way.
	 */
	@Override
	public int getGroupCount() {
		return useLocalData ? 
				 (getItemCount()>maxGroupCount ? maxGroupCount : getItemCount()) 
				 :
				(loader == null ? 0 : (loader.getCount() > maxGroupCount ? maxGroupCount : loader.getCount()));
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Map<String, Object> map = ViewHolderHelper.buildViewMap(convertView,
				new MajorItemView());
		View view = (View) map.get(ViewHolderHelper.VIEW_ITEM_KEY);
		ViewHolderHelper.ViewHolder holder = (ViewHolderHelper.ViewHolder) map
				.get(ViewHolderHelper.VIEW_HOLDER_KEY);
		// When the group is null, the recycled view keeps its old name and color, but the icon
		// still follows isExpanded.
		Chapter chapter = (Chapter) getGroup(groupPosition);
		if (chapter != null) {
			((MajorItemView) holder.item).setMajorName(chapter.getTitle());
			((MajorItemView) holder.item).setMajorColor(this.groupColor);
		}
		((MajorItemView) holder.item).setGroupIcon(isExpanded, iconResIds);
		return view;
	}

}
