/*
 * List adapter for the course catalogue: each row shows a title, a price and a status button whose
 * look depends on the entry's status. Clicks on that button go through ShoppingItemClickListener
 * to the single OnItemButtonClickListener set here. That listener receives the whole course list
 * and the row position.
 */
package com.obdera.chinaacc.caishui.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.shopping.entity.CartItemEntry;

import java.util.List;

public class ShoppingCenterAdapter extends BaseAdapter {

	private Context context;

	/** 所有的课程 */
	List<CartItemEntry> courses;

	public ShoppingCenterAdapter(Context context, List<CartItemEntry> courses) {
		super();
		this.context = context;
		this.courses = courses;
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CartItemEntry entry = courses.get(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shopping_center_item, null);
		}

		TextView tvClassName = (TextView) convertView.findViewById(R.id.class_name);
		TextView tvPrice = (TextView) convertView.findViewById(R.id.price);
		TextView bugIt = (TextView) convertView.findViewById(R.id.bug_it);

		tvClassName.setText(Html.fromHtml(entry.getTitle().trim()));
		
		float price = entry.getPrice();
		String strPrice = price + "元";
		// Uses the same first-decimal check as SelectCourseAdapter: 12.0 shows 12元 and 12.5 shows
		// 12.5元.
		int tmp  = (int) (price * 10) % 10;
		if(tmp == 0){
			strPrice = (int) price + "元";
		}
		tvPrice.setText(strPrice);
		
		String isBuy = entry.getStatus();
		// Status Y marks a bought course, and N a course already chosen, shown with the selected
		// drawable and no text. Any other value, including null, shows the choose button.
		if ("Y".equals(isBuy)) {
			bugIt.setText("已购买");
			bugIt.setBackgroundColor(Color.WHITE);
			bugIt.setClickable(false);
		} else if ("N".equals(isBuy)) {
			bugIt.setText("");
			bugIt.setBackgroundResource(R.drawable.course_btn_selected);
			bugIt.setClickable(true);
		} else {
			bugIt.setText("选课");
			bugIt.setBackgroundResource(R.drawable.course_btn_choose);
			bugIt.setClickable(true);
		}
		// Set on every bind so that recycled rows report their current position. setListener must
		// be called before any click, because the click reads listener directly.
		bugIt.setOnClickListener(new ShoppingItemClickListener(this, position));

		return convertView;
	}

	/**
	 * One callback is shared by all rows. It is package-visible so that ShoppingItemClickListener
	 * can reach it.
	 */
	OnItemButtonClickListener listener;

	public void setListener(OnItemButtonClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemButtonClickListener {
		void onClick(View v, List<CartItemEntry> courses, int position);
	}
}
