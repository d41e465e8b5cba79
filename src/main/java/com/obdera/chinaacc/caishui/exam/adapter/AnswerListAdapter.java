/*
 * Renders an answered question list where each row shows a question title and a status taken from
 * three id lists. getView looks up the row's QuestionInfo in questionMap, then checks rightIds,
 * errorIds and doneIds in that order. An id found in several lists therefore gets the styling of
 * the first match. It also stores the first measured row height in the shared static
 * QuestionListBuilder.sequence.
 */
package com.obdera.chinaacc.caishui.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.exam.entity.QuestionInfo;
import com.obdera.chinaacc.caishui.exam.ui.QuestionListBuilder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：显示对错状态的题目列表的adapter
 * 
 */
public class AnswerListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> doneIds;
	private ArrayList<String> rightIds;
	private ArrayList<String> errorIds;
	private ArrayList<String> questionIds;
	private HashMap<String, QuestionInfo> questionMap;

	public AnswerListAdapter(ArrayList<String> questionIds, Context context, ArrayList<String> rightIds,
			ArrayList<String> errorIds, ArrayList<String> doneIds, HashMap<String, QuestionInfo> questionMap) {
		this.questionIds = questionIds;
		this.rightIds = rightIds;
		this.errorIds = errorIds;
		this.doneIds = doneIds;
		inflater = LayoutInflater.from(context);
		this.questionMap = questionMap;
	}

	@Override
	public int getCount() {
		return questionIds.size();
	}

	@Override
	public Object getItem(int position) {
		return questionIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.exam_questionlist_item, null);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.doneImage = (View) convertView.findViewById(R.id.itemDoneImage);
			holder.text = (TextView) convertView.findViewById(R.id.itemText);
			holder.answerImage = (ImageView) convertView.findViewById(R.id.itemAnswerImage);
			convertView.setTag(holder);
		}

		// questionMap must hold an entry for every id in questionIds, because the lookup result is
		// used without a null check.
		QuestionInfo question = questionMap.get(questionIds.get(position));
		String value = question.getTitle() + "";
		// A positive count is appended in angle brackets: for example, title "Q1" with count 3
		// shows "Q1<3>". A count of zero or less leaves the title unchanged.
		if (question.getCount() > 0) {
			value = value + "<" + question.getCount() + ">";
		}

		// Order matters: right wins over error, and error wins over done. Every branch sets the
		// background, the text colour and the answer image visibility, so a recycled view never
		// keeps the previous row's status.
		if (rightIds.contains(questionIds.get(position))) {
			holder.doneImage.setBackgroundResource(R.drawable.exam_right_button);
			holder.text.setTextColor(Color.BLACK);
			holder.answerImage.setVisibility(View.VISIBLE);
			holder.answerImage.setBackgroundResource(R.drawable.exam_image_right);
		} else if (errorIds.contains(questionIds.get(position))) {
			holder.doneImage.setBackgroundResource(R.drawable.exam_error_button);
			holder.text.setTextColor(Color.BLACK);
			holder.answerImage.setVisibility(View.VISIBLE);
			holder.answerImage.setBackgroundResource(R.drawable.exam_image_error);
		} else if (doneIds.contains(questionIds.get(position))) {
			holder.doneImage.setBackgroundResource(R.drawable.exam_done_button);
			holder.text.setTextColor(Color.BLACK);
			holder.answerImage.setVisibility(View.INVISIBLE);
		} else {
			holder.doneImage.setBackgroundResource(R.drawable.exam_undo_button);
			// Unanswered rows use opaque gray 0xff555555 instead of black.
			holder.text.setTextColor(0xff555555);
			holder.answerImage.setVisibility(View.INVISIBLE);
		}
		holder.text.setText(value);

		// sequence is written only while it is zero or negative, so the first row with a nonzero
		// height fixes it. getHeight() is 0 before layout, so early calls leave it for a later
		// row.
		if (QuestionListBuilder.sequence <= 0) {
			QuestionListBuilder.sequence = convertView.getHeight();
		}

		return convertView;
	}

	/**
	 * Caches the three child views in the row's tag, so findViewById runs once for each holder.
	 */
	final class ViewHolder {
		View doneImage;
		TextView text;
		ImageView answerImage;
	}
}
