/*
 * Uses the same recycling pattern as the category list, applied to courses: one row per Course
 * shows its name, and the title view is cached in a holder kept in the row's tag. The caller's
 * list is kept by reference, so changes to it appear once notifyDataSetChanged is called.
 */
package com.obdera.chinaacc.caishui.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.entity.Course;

import java.util.List;

/**
 * 科目Adapter
 */
public class CourseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Course> courses;

	public CourseAdapter(Context context, List<Course> courses) {
		this.courses = courses;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.faq_course_item, null);
			vh = new CourseViewHolder();
			vh.titleView = (TextView) convertView
					.findViewById(R.id.faq_course_title);
			convertView.setTag(vh);
		} else {
			vh = (CourseViewHolder) convertView.getTag();
		}
		// Set on every call, recycled or not, so a reused row never keeps the previous course's
		// name.
		vh.titleView.setText(courses.get(position).getName());
		return convertView;
	}

	static class CourseViewHolder {
		TextView titleView;
	}
}
