/*
 * Backs a list of categories, turning each Category into a row whose single text field shows its
 * name. Rows are recycled: the first inflation stores a holder in the view's tag, and later calls
 * fetch it instead of looking the text view up again. The list is kept by reference, not copied,
 * so the caller's edits appear after notifyDataSetChanged.
 */
package com.obdera.chinaacc.caishui.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.entity.Category;

import java.util.List;

/**
 * 专业adapter
 */
public class CategoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Category> categories;

	public CategoryAdapter(Context context, List<Category> categories) {
		this.categories = categories;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder vh = null;
		Category category = categories.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.faq_category_item, null);
			vh = new CategoryViewHolder();
			vh.titleView = (TextView) convertView
					.findViewById(R.id.faq_course_title);
			convertView.setTag(vh);
		} else {
			vh = (CategoryViewHolder) convertView.getTag();
		}
		vh.titleView.setText(category.getName());
		return convertView;
	}

	static class CategoryViewHolder {
		TextView titleView;
	}
}
