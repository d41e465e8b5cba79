/*
 * Renders a paper's question list where each row shows a title and whether the question has been
 * done. getView looks up the row's id in questionMap and marks the row done when doneIds contains
 * that id. It also stores the first nonzero row height in the shared static
 * QuestionListBuilder.sequence.
 */
package com.obdera.chinaacc.caishui.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.exam.entity.QuestionInfo;
import com.obdera.chinaacc.caishui.exam.ui.QuestionListBuilder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：试卷题目列表的adapter
 */
public class QuestionListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> doneIds;
    private ArrayList<String> questionIds;
    private HashMap<String, QuestionInfo> questionMap;

    public QuestionListAdapter(ArrayList<String> questionIds, Context context, ArrayList<String> doneIds, HashMap<String, QuestionInfo> questionMap) {
        this.questionIds = questionIds;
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
            convertView.setTag(holder);
        }

        // Every id in questionIds needs an entry in questionMap, because the lookup result is used
        // without a null check.
        QuestionInfo question = questionMap.get(questionIds.get(position));
        String value = question.getTitle() + "";
        // A positive count is appended in angle brackets: for example, "Q7" with count 2 shows
        // "Q7<2>".
        if (question.getCount() > 0) {
            value = value + "<" + question.getCount() + ">";
        }

        // Each row runs a linear contains scan over doneIds. Both branches set the background and
        // the text colour, so a recycled row drops the previous row's state; undone rows use gray
        // 0xff555555.
        if (doneIds.contains(questionIds.get(position))) {
            holder.doneImage.setBackgroundResource(R.drawable.exam_done_button);
            holder.text.setTextColor(Color.BLACK);
        } else {
            holder.doneImage.setBackgroundResource(R.drawable.exam_undo_button);
            holder.text.setTextColor(0xff555555);
        }
        holder.text.setText(value);

        // Filled only while sequence <= 0. getHeight() is 0 before layout, so early rows leave it
        // unset, and the first laid-out row's height is kept.
        if (QuestionListBuilder.sequence <= 0) {
            QuestionListBuilder.sequence = convertView.getHeight();
        }

        return convertView;
    }

    /**
     * Stored in the row tag, so the view lookups happen once for each holder.
     */
    final class ViewHolder {
        View doneImage;
        TextView text;
    }
}
