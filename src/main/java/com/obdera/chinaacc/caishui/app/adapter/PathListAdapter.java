/*
 * Lists folder paths, each row holding a name and a checkbox, and reports toggles to the owning
 * PathActivity. Rows are inflated from path_item only when no view is recycled. Their TextView and
 * CheckBox are kept in a ViewHolder stored as the row's tag.
 */
package com.obdera.chinaacc.caishui.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.ui.PathActivity;

import java.util.List;

public class PathListAdapter extends BaseAdapter {
	List<String> paths;
	PathActivity activity;

	public PathListAdapter(PathActivity activity, List<String> paths) {
		this.paths = paths;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.path_item, null);
			viewholder = new ViewHolder();
			viewholder.nameView = (TextView) convertView
					.findViewById(R.id.folderItemTextView);
			viewholder.checkBox = (CheckBox) convertView
					.findViewById(R.id.pathcheckbox);
			viewholder.checkBox.setTag(this);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		viewholder.nameView.setText(paths.get(position));
		// A new listener is set on every bind, so a recycled checkbox reports the position it now
		// shows, not the one it was built for.
		viewholder.checkBox
				.setOnCheckedChangeListener(new PathCheckListener(this,
						position));

		return convertView;
	}

	class ViewHolder {
		public TextView nameView;
		public CheckBox checkBox;
	}
}
