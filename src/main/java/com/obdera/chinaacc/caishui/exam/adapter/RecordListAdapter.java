/*
 * Lists exam records, showing each record's name, either its score or an unfinished label, and its
 * done time. getView formats the done time through DateUtil and falls back to the raw string if
 * that throws. onClick reads an ExamPaper from the clicked view's tag and opens ExamActivity with
 * command 1, that record and the exam center.
 */
package com.obdera.chinaacc.caishui.exam.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.exam.entity.ExamCenter;
import com.obdera.chinaacc.caishui.exam.entity.ExamPaper;
import com.obdera.chinaacc.caishui.exam.ui.ExamActivity;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 记录列表的adapter
 * 
 */
public class RecordListAdapter extends BaseAdapter implements View.OnClickListener {
	private ArrayList<ExamPaper> records;
	private Activity activity;
	private LayoutInflater inflater;
	private ExamCenter examCenter;

	public RecordListAdapter(Activity activity, ArrayList<ExamPaper> records, ExamCenter center) {
		this.activity = activity;
		this.records = records;
		this.examCenter = center;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.exam_record_item, null);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.titleTextView);
			holder.score = (TextView) convertView.findViewById(R.id.scoreTextView);
			holder.doneDate = (TextView) convertView.findViewById(R.id.doneDateTextView);
			holder.scoreUnit = (TextView) convertView.findViewById(R.id.fenTextView);
		}
		ExamPaper paper = records.get(position);
		// The title carries the record, so a click handler that reads the view's tag finds it.
		holder.title.setTag(paper);
		holder.title.setText(paper.getName());
		// Unfinished records hide the score with INVISIBLE, which keeps its space in the layout,
		// and show "未完成" in the unit view. Finished records show the numeric score followed by
		// "分".
		if (paper.isUndone()) {
			holder.scoreUnit.setText("未完成");
			holder.score.setVisibility(View.INVISIBLE);
		} else {
			holder.scoreUnit.setText("分");
			holder.score.setText(paper.getScore() + "");
			holder.score.setVisibility(View.VISIBLE);
		}
		// Any exception from parse or format is caught, and the row then shows getDoneTime()
		// unchanged.
		try {
			Date date = DateUtil.parse(paper.getDoneTime());
			holder.doneDate.setText(DateUtil.format(date));
		} catch (Exception e) {
			e.printStackTrace();
			holder.doneDate.setText(paper.getDoneTime());
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		ExamPaper paper = (ExamPaper) v.getTag();
		if (paper != null) {
			startExam(1, paper);
		}
	}

	/**
	 * cmd is sent as the "cmd" extra, and within this adapter it is always 1.
	 */
	private void startExam(int cmd, ExamPaper paper) {
		Intent intent = new Intent(activity, ExamActivity.class);
		intent.putExtra("center", examCenter);
		intent.putExtra("paper", paper);
		intent.putExtra("cmd", cmd);
		activity.startActivity(intent);
	}

	class ViewHolder {
		public TextView title;
		public TextView score;
		public TextView doneDate;
		public TextView scoreUnit;
	}

}
