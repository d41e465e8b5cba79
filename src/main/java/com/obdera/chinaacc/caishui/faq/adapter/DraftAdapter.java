/*
 * Shows saved draft questions in a grid, each cell giving the question text, a course-and-category
 * path and a formatted time, plus an optional check box for multi-select. The selection state
 * lives in the caller's int[][], passed in or swapped through setCheckedStates; when it is null
 * the check boxes are hidden. Course and category names are resolved per cell through the two DAOs
 * built from the context.
 */
package com.obdera.chinaacc.caishui.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.dao.CategoryDao;
import com.obdera.chinaacc.caishui.faq.dao.CourseDao;
import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.lib.util.DateUtil;

import java.util.List;

/**
 * 草稿标Adapter
 */
public class DraftAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Row i's state is checkedStates[i][0]: 0 means unchecked, anything else checked. When
	 * non-null, the array needs at least getCount() rows.
	 */
	private int[][] checkedStates;// CheckBox默认标志
	/**
	 * Fixed at construction; getCount reads drafts.size() instead, so it follows later list
	 * changes.
	 */
	private int itemCount;// 项目数量
	private List<Question> drafts;
	private CategoryDao chapterHelper;
	private CourseDao subjectHelper;

	public DraftAdapter(Context context, List<Question> drafts,
			int[][] checkedStates) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.drafts = drafts;
		itemCount = drafts.size();
		this.checkedStates = checkedStates;
		chapterHelper = new CategoryDao(context);
		subjectHelper = new CourseDao(context);
	}

	@Override
	public int getCount() {
		return drafts.size();
	}

	/**
	 * Replacing the array takes effect on the next getView, and no redraw is triggered here; pass
	 * null to leave selection mode and hide the boxes.
	 */
	public void setCheckedStates(int[][] checkedStates) {
		this.checkedStates = checkedStates;
	}

	@Override
	public Object getItem(int position) {
		return drafts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DraftViewHolder holder = null;
		if (convertView == null) {
			holder = new DraftViewHolder();
			convertView = inflater.inflate(R.layout.faq_draft_grid_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.faq_grid_title);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.faq_grid_time);
			holder.teacherView = (TextView) convertView
					.findViewById(R.id.faq_grid_teacher);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.faq_draft_check);
			convertView.setTag(holder);
		} else {
			holder = (DraftViewHolder) convertView.getTag();
		}
		// 判断是否被选中
		if (checkedStates != null) {
			holder.checkBox.setVisibility(View.VISIBLE);
			if (checkedStates[position][0] == 0) {
				holder.checkBox.setChecked(false);
			} else {
				holder.checkBox.setChecked(true);
			}
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		Question item = (Question) drafts.get(position);
		if (item != null) {
			holder.titleView.setText(item.getContent());
			// The text is courseName > categoryName, with both names looked up by id on each bind.
			holder.timeView
					.setText(subjectHelper.findCourseName(item.getCourseId()) + " > "
							+ chapterHelper.findCategoryName(item.getCategoryId()));
			// The stored time string is parsed and re-formatted by DateUtil; a null time skips
			// this.
			if (item.getTime() != null) {
				holder.teacherView.setText(DateUtil
						.format(DateUtil.parse(item.getTime())));
			}
		}
		return convertView;
	}

	public static class DraftViewHolder {
		public TextView titleView;
		public TextView timeView;
		public TextView teacherView;
		public CheckBox checkBox;
	}
}
