/*
 * Simple list of CourseResource items for a dialog, where each row's text is the item's resource
 * URL. Rows are recycled through a SubjectHolder kept in the view tag.
 */
package com.obdera.chinaacc.caishui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.course.model.CourseResource;

import java.util.List;

/**
 * 学科列表适配器
 */
public class SubjectAdapter extends BaseAdapter {

	private List<CourseResource> items;
	private LayoutInflater inflater;

	public SubjectAdapter(Context context, List<CourseResource> subjects) {
		this.items = subjects;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		CourseResource subjects = items.get(position);
		SubjectHolder holder = null;

		// A new view is inflated and given a holder only when none is offered for reuse.
		if (view == null) {
			view = inflater.inflate(R.layout.nearbyuser_dialog_item, null);
			holder = new SubjectHolder();
			holder.subjectName = (TextView) view.findViewById(R.id.tv_subjectname);
			view.setTag(holder);
		} else {
			holder = (SubjectHolder) view.getTag();
		}

		// The text shown as the subject name is taken from getResourceUrl.
		String subject = subjects.getResourceUrl();

		holder.subjectName.setText(subject);
		return view;
	}

	/**
	 * 学科列表holder
	 */
	static class SubjectHolder {
		TextView subjectName;
	}
}
