/*
 * List adapter that shows one row per CartItem: its HTML title, a price in yuan, and a subject and
 * sub-course line. It keeps the list it is given by reference, and getItem returns the same
 * CartItem as getEntry.
 */
package com.obdera.chinaacc.caishui.shopping.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.shopping.cart.CartItem;

import java.util.List;

/**
 * 已选择的课程
 * 
 */
public class SelectCourseAdapter extends BaseAdapter {
    private List<CartItem> items;

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    public SelectCourseAdapter(List<CartItem> items) {
        super();
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public CartItem getEntry(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CartItem item = items.get(position);
        if (convertView == null) {
            LayoutInflater lif = LayoutInflater.from(parent.getContext());
            convertView = lif.inflate(R.layout.shopping_select_item, null);

        }

        TextView tvTitle = (TextView) convertView.findViewById(R.id.class_name);
        TextView tvPrice = (TextView) convertView.findViewById(R.id.price);
        TextView tvMajorTopic = (TextView) convertView.findViewById(R.id.major_topic_name);

        // The title is trimmed and then parsed as HTML, so markup in it renders as styled text.
        tvTitle.setText(Html.fromHtml(item.getTitle().trim()));

        float price = item.getPrice();
        String strPrice = price + "元";
        // tmp is the first decimal digit. 99.0 gives 0 and prints 99元, and 99.5 gives 5 and prints
        // 99.5元. 99.05 also gives 0, so it prints 99元.
        int tmp  = (int) (price * 10) % 10;
        if(tmp == 0){
            strPrice = (int) price + "元";
        }
        tvPrice.setText(strPrice);

        StringBuilder majorTopic = new StringBuilder();
        // The subject and sub-course names are joined by a double dash. A null name is appended as
        // the text null.
        majorTopic.append(item.getSubjectName()).append("——").append(item.getSubCourseName());
        tvMajorTopic.setText(majorTopic.toString());
        return convertView;
    }
}
