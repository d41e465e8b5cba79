/*
 * Retry handler for the order page's error view: it rereads the selectCourse extra into the
 * activity and then either loads that course again or shows the default error.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

/***
 * 重新加载
 *
 */
class ReloadClickListener implements View.OnClickListener {
  final OrderActivity activity;
	ReloadClickListener(OrderActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.selectedCourse=activity.getIntent().getStringExtra("selectCourse");
		  if(!"".equals(activity.selectedCourse)&&activity.selectedCourse!=null){
			  activity.loadCourse(activity.selectedCourse);
	        }else{
	        	activity.showError(null);
	        }
	}
}
