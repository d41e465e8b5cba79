/*
 * Lists subjects from a DataListAdapter source: a list passed in, or a loader for a request type.
 * Whenever the active source has data, the count adds one trailing row. That row shows an empty
 * name. Other rows show the resourceUrl of a CourseResource item.
 */
package com.obdera.chinaacc.caishui.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.chinaacc.caishui.course.model.CourseResource;
import com.obdera.chinaacc.caishui.course.view.SubjectItemView;
import com.obdera.chinaacc.caishui.user.adapter.DataListAdapter;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.chinaacc.caishui.user.view.ViewHolderHelper;

import java.util.List;
import java.util.Map;

/**
 * 科目适配器
 * 
 */
public class SubjectAdapter extends DataListAdapter<Object> {
	private Context context;

	/**
	 * This path leaves context null.
	 */
	@SuppressWarnings("rawtypes")
	public SubjectAdapter(List list) {
		super(list);
	}

	public SubjectAdapter(Context context) {
		this(context, RequestApi.RequestType2.Subject);
	}

	public SubjectAdapter(Context context, RequestApi.RequestType2 type) {
		super(type);
		this.context = context;
	}

	@Override
	public int getCount() {
		// Example: 4 items give 5 rows and 0 items give 0 rows, so the extra row never appears
		// without data.
		if (localMode) {
			return getListSize() > 0 ? getListSize() + 1 : 0;
		} else {
			return getDataSize() > 0 ? getDataSize() + 1 : 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> map = ViewHolderHelper.buildViewMap(convertView,
				new SubjectItemView());
		View view = (View) map.get(ViewHolderHelper.VIEW_ITEM_KEY);
		ViewHolderHelper.ViewHolder holder = (ViewHolderHelper.ViewHolder) map
				.get(ViewHolderHelper.VIEW_HOLDER_KEY);

		// 末尾多出的一项不显示名称
		if (position >= getListSize() && position >= getDataSize()) {
			((SubjectItemView) holder.item).setName("");
			return view;
		}
		Object obj = getItem(position);
		// An item that is not a CourseResource leaves the recycled view's text unchanged.
		if (obj != null && obj instanceof CourseResource) {
			CourseResource course = (CourseResource) obj;
			((SubjectItemView) holder.item).setName(course.getResourceUrl());
		}
		return view;
	}
}
