/*
 * List adapter that shows each exam center's name in a reused row. The list is kept by reference,
 * so changes to the caller's list appear after a notify.
 */
package com.obdera.chinaacc.caishui.exam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.exam.entity.ExamCenter;
import com.obdera.chinaacc.caishui.exam.ui.CenterActivity;

import java.util.ArrayList;

/**
 * 考试中心列表的adapter，每行显示中心名称
 */
public class CenterAdapter extends BaseAdapter {
    private ArrayList<ExamCenter> centers;
    private LayoutInflater inflater;

    public CenterAdapter(CenterActivity activity, ArrayList<ExamCenter> centers) {
        // A null list becomes a new empty list, so getCount returns 0 instead of throwing.
        this.centers = centers == null ? new ArrayList<ExamCenter>() : centers;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return centers.size();
    }

    @Override
    public Object getItem(int position) {
        return centers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent and reused through convertView, so only the title text
            // changes per row.
            convertView = inflater.inflate(R.layout.exam_center_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.titleTextView);
        name.setText(centers.get(position).getCenterName());
        return convertView;
    }
}
