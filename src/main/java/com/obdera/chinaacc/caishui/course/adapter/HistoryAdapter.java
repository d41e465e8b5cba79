/*
 * List adapter for study history: each row shows the percent watched, courseware and video names,
 * and a date line built from a StudyRecord.
 */
package com.obdera.chinaacc.caishui.course.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.course.model.StudyRecord;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class HistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<StudyRecord> historyItems;

	@Override
	public Object getItem(int position) {

		return getHistoryItem(position);
	}

	public HistoryAdapter(Context context, ArrayList<StudyRecord> data) {
		this.inflater = LayoutInflater.from(context);
		this.historyItems = data;

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return historyItems == null ? 0 : historyItems.size();
	}

	public StudyRecord getHistoryItem(int index) {
		// An index past the end gives null instead of throwing.
		return (index < historyItems.size() ? historyItems.get(index) : null);
	}

	@Override
	public long getItemId(int index) {
		// Returns the position itself as the id, or 0 past the end.
		return (index < historyItems.size() ? index : 0);
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// getView assumes a valid index and reads the list directly.
		StudyRecord sr = historyItems.get(index);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_history_item, null);
		}
		// A recycled row reuses its cached views; a new or untagged row gets a fresh holder.
		if (convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		}
		if (holder == null) {

			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.progressView = (TextView) convertView
					.findViewById(R.id.textViewProgress);
			holder.cwareNameView = (TextView) convertView
					.findViewById(R.id.textViewCwareName);
			holder.videoNameView = (TextView) convertView
					.findViewById(R.id.textViewVideoName);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.textViewTime);
		}

		// 百分比
		float lastWatchTime = sr.getWatchedSeconds();
		// Percent is watched/1000 divided by the length in seconds (getScore is minutes, as the
		// chapter list shows it). For example, 90000 watched against 5 minutes gives 30%.
		float coursewareTime = sr.getScore() * 60;
		// Zero watched time is shown as 100 %.
		if (lastWatchTime == 0) {
			holder.progressView.setText(Html.fromHtml(100
					+ "<font color=#3E3E3E > %</font>"));
		} else if (lastWatchTime / 1000 <= coursewareTime) {
			// Truncated to a whole percent: 150000 watched against 10 minutes gives 150/600, so 25
			// %.
			int completeProgress = (int) (lastWatchTime / 1000 / coursewareTime * 100);
			holder.progressView.setText(Html.fromHtml(completeProgress
					+ "<font color=#3E3E3E > %</font>"));

			// When truncation gives 0 the percent is rounded to one decimal, e.g. 1200 watched
			// against 5 minutes gives 1.2/300*100 = 0.4 %.
			if (completeProgress == 0) {
				float completeProgressPoint = (lastWatchTime / 1000
						/ coursewareTime * 100);
				holder.progressView
						.setText(Html.fromHtml((double) Math
								.round(completeProgressPoint * 10) / 10
								+ "<font color=#3E3E3E > %</font>"));
			}
		} else {
			// Watched time beyond the length gives 0 %; a length of 0 also lands here, so no
			// division by zero runs.
			holder.progressView.setText(Html.fromHtml(0
					+ "<font color=#3E3E3E > %</font>"));
		}

		// The video line uses getLastAccess and the courseware line uses getLastVideoId.
		holder.videoNameView.setText(sr.getLastAccess());
		holder.cwareNameView.setText((sr.getLastVideoId()));
		try {
			// getLastNodeId is parsed as the date; getUserName loses 【 and has 】 turned into a
			// space before the date and 观看 are appended; if parsing throws, the time text is left
			// as it was.
			Date date = DateUtil.parse(sr.getLastNodeId());
			holder.timeView.setText(sr.getUserName().replace("【", "").replace("】", " ") + " "
					+ DateUtil.formatDate(date) + "观看");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	final class ViewHolder {
		public TextView progressView;
		public TextView cwareNameView;
		public TextView videoNameView;
		public TextView timeView;
	}

}
