/*
 * Checkbox list of subjects whose checked states live in a static map keyed by row position. The
 * constructor rebuilds that map from each PageItem's isEnabled, so a newer adapter replaces the
 * states seen by every CheckClickListener. Each bound row gets a CheckClickListener that toggles
 * its map entry and forwards the change to OnItemCheckListener.
 */
package com.obdera.chinaacc.caishui.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageItem;

import java.util.HashMap;
import java.util.List;

/**
 * 选择学科适配器
 * 
 */

public class SubjectCheckAdapter extends BaseAdapter {

	private Context context;
	private List<PageItem> subjects;

	@SuppressLint("UseSparseArrays")
	public SubjectCheckAdapter(Context context, List<PageItem> subjects,
			String subjectId) {
		this.context = context;
		this.subjects = subjects;
		// The static map is reassigned on every construction, which discards whatever an earlier
		// adapter held.
		checkedMap = new HashMap<Integer, Boolean>();

		loadCheckStates();
	}

	/**
	 * Puts in a key for every position from 0 to size-1, which getView and CheckClickListener rely
	 * on when they unbox entries.
	 */
	private void loadCheckStates() {
		for (int j = 0; j < subjects.size(); j++) {
			PageItem pi = subjects.get(j);
			checkedMap.put(j, pi.isEnabled());
		}
	}

	OnItemCheckListener listener;

	/**
	 * 加一个选中响应事件
	 */

	public void setOnItemCheckListener(OnItemCheckListener listener) {
		this.listener = listener;
	}

	public static HashMap<Integer, Boolean> checkedMap;

	/** {@inheritDoc} */
	public int getCount() {
		return subjects.size();
	}

	/** {@inheritDoc} */
	public Object getItem(int position) {
		return subjects.get(position);
	}

	/** {@inheritDoc} */
	public long getItemId(int position) {
		return position;
	}

	/** {@inheritDoc} */
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {

			view = View.inflate(context, R.layout.news_subjects, null);

		}
		CheckHolder holder = (CheckHolder) view.getTag();
		if (holder == null) {
			holder = new CheckHolder();
			holder.nameView = (TextView) view.findViewById(R.id.subject_name);
			holder.checkBox = (CheckBox) view.findViewById(R.id.sub_chechkbox);
			holder.topLine = view.findViewById(R.id.driver_line0);
			holder.bottomLine = view.findViewById(R.id.driver_line1);
			view.setTag(holder);
		}
		// Only the last row shows the bottom divider and hides the top one; every other row does
		// the reverse. For example, with 3 items only position 2 shows the bottom line.
		if (position == subjects.size() - 1) {
			holder.bottomLine.setVisibility(View.VISIBLE);
			holder.topLine.setVisibility(View.GONE);

		} else {
			holder.bottomLine.setVisibility(View.GONE);
			holder.topLine.setVisibility(View.VISIBLE);
		}
		// The name shown comes from getLocalPath.
		holder.nameView.setText(subjects.get(position).getLocalPath());
		// The checkbox is set from the map on every bind, so a recycled row shows the state for
		// its new position and not its old one.
		holder.checkBox.setChecked(checkedMap.get(position));
		// A new listener is bound on each bind so that clicks toggle the current position rather
		// than the one the view first held.
		holder.checkBox.setOnClickListener(new CheckClickListener(this,position));
		return view;
	}

	class CheckHolder {
		public TextView nameView;
		public CheckBox checkBox;
		public View topLine;
		public View bottomLine;

	}

	/**
	 * 
	 * 选择item时候的相应事件接口
	 * 
	 */
	public interface OnItemCheckListener {
		/**
		 * Called after the map has been toggled, with the new checked value for that position.
		 */
		public void onClick(int position, boolean isChecked);
	}
}
