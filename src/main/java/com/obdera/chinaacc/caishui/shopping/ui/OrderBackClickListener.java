/*
 * Finishes the order screen when its up button is tapped, closing the OrderActivity it holds.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

/**
 * 订单页面 向上按钮
 */
class OrderBackClickListener implements View.OnClickListener {
	final OrderActivity orderActivity;
	OrderBackClickListener(OrderActivity orderActivity) {
		this.orderActivity = orderActivity;
	}

	@Override
	public void onClick(View v) {
		orderActivity.finish();
	}
}
