/*
 * Grid adapter that renders the widget's orderInfo as eight cells. The even positions 0, 2, 4 and
 * 6 hold labels. The odd positions hold amounts that are right-aligned, coloured and suffixed with
 * "元". It reads the widget's orderInfo directly and has no items or ids of its own.
 */
package com.obdera.chinaacc.caishui.shopping.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;

class OrderWidgetAdapter extends BaseAdapter {

    final OrderWidget widget;

    OrderWidgetAdapter(OrderWidget widget) {
        this.widget = widget;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call, so gravity and colour set for an amount cell
        // never carry over to a label cell.
        View view = View.inflate(widget.getContext(),
                R.layout.item_order_widget, null);
        TextView textView = (TextView) view.findViewById(R.id.tv);
        switch (position) {
            case 0:
                textView.setText("所选课程原价共计");
                break;
            case 1:
                // Each amount is the getter's value with "元" appended, so a null value would show
                // as "null元".
                textView.setText(widget.orderInfo.getCourseId() + "元");
                textView.setGravity(Gravity.RIGHT);
                textView.setTextColor(Color.parseColor("#e49212"));
                break;
            case 2:
                // The label here is a SpannableStringBuilder, which keeps its coloured span when
                // set on the TextView.
                textView.setText(widget.buildPriceText());
                break;
            case 3:
                textView.setText(widget.orderInfo.getTitle() + "元");
                textView.setGravity(Gravity.RIGHT);
                textView.setTextColor(Color.parseColor("#e49212"));
                break;
            case 4:
                textView.setText("你的现金账户");
                break;
            case 5:
                textView.setText(widget.orderInfo.getSubjectId() + "元");
                textView.setGravity(Gravity.RIGHT);
                textView.setTextColor(Color.parseColor("#e49212"));
                break;
            case 6:
                textView.setText("您的学习卡账户");
                break;
            case 7:
                textView.setText(widget.orderInfo.getRemark() + "元");
                textView.setGravity(Gravity.RIGHT);
                textView.setTextColor(Color.parseColor("#e49212"));
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public int getCount() {
        // Eight cells once orderInfo is set and zero before, so getView is only asked for cells
        // while orderInfo is non-null.
        return widget.orderInfo == null ? 0 : 8;
    }

}
