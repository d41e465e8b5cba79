/*
 * Vertical LinearLayout that fills child views it already holds with a mastery percentage, a
 * description chosen by range, and a row of ten stars. setUpView looks up its children by id on
 * every call, so they must already exist, for example from the layout that inflated this view.
 */
package com.obdera.chinaacc.caishui.report.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;

public class ProficiencyView extends LinearLayout {

	private Context context;
	
	public ProficiencyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	public ProficiencyView(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * 根据掌握率填充百分比、描述和星级
	 */
	public void setUpView(float rate) {
		// rate is a percentage from 0 to 100. findViewById returns null if the layout lacks one of
		// these ids.
		final TextView tvRateTop = (TextView) findViewById(R.id.tv_proficiency_rate_top);
		final TextView tvRateBottom = (TextView) findViewById(R.id.tv_proficiency_rate_bottom);
		final TextView tvNoRate = (TextView) findViewById(R.id.tv_no_proficiency_rate);
		final TextView tvContent = (TextView) findViewById(R.id.tv_proficiency_desc);
		final LinearLayout llStarGroup  = (LinearLayout)findViewById(R.id.ll_star_group);
		
		// Each value is truncated separately, so a rate of 73.6 shows 73% on top and (int) 26.4 =
		// 26% below.
		tvRateTop.setText((int)rate + "%");
		tvRateBottom.setText((int)(100.0f - rate) + "%");
		tvNoRate.setText((int)(100 - rate)+ "%");
		String resultContent = "";
		// The bands are below 60, 60 through 80 inclusive, and above 80. A NaN rate matches none
		// of them and leaves the text empty.
		if (rate < 60.0f) {
			resultContent = getResources().getString(R.string.report_proficiency_lessthan_60);
		} else if (rate >= 60.0f && rate <=80.0f) {
			resultContent = getResources().getString(R.string.report_proficiency_between60and80);
		} else if (rate > 80.0f) {
			resultContent = getResources().getString(R.string.report_proficiency_morethan_80);
		}
		tvContent.setText(resultContent);
		
		//根据提交int数来动态的添加星星数
		int blueStarNum = Math.round(rate / 10); 
		// Example: a rate of 73.6 rounds 7.36 to 7 blue stars, leaving 3 red. A rate above 100
		// gives more than ten blue stars and skips the red loop.
		int redStarNum = 10 - blueStarNum; 
		LinearLayout.LayoutParams lp = new LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.star_width_dimen),
				LayoutParams.WRAP_CONTENT);
		// Stars are appended after any views llStarGroup already holds, so a second call adds ten
		// more.
		for (int i = 0; i < blueStarNum; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.blue_star);
			llStarGroup.addView(imageView, lp);
		}
		
		for (int i = 0; i < redStarNum; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.red_star);
			llStarGroup.addView(imageView, lp);
		}
	}
}
