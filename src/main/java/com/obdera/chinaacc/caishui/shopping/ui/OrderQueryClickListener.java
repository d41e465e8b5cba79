/*
 * Queries the payment result from the order screen. An accepted tap shows the loading text, stores
 * a new PayPresenter with a MultiRequestSender in the activity, and requests with the session id,
 * orderId and price.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.faq.util.ClickThrottle;
import com.obdera.chinaacc.caishui.shopping.request.MultiRequestSender;
import com.obdera.presenter.PayPresenter;

/**
 * 订单查询按钮
 */
class OrderQueryClickListener implements View.OnClickListener {
	final OrderActivity orderActivity;
	OrderQueryClickListener(OrderActivity orderActivity) {
		this.orderActivity = orderActivity;
	}

	@Override
	public void onClick(View v) {
		if (!ClickThrottle.isRapidClick(1500)) {
			orderActivity.showProgress(orderActivity.getResources().getString(R.string.global_loading));
			// Each accepted tap replaces the presenter in the activity's payPresenter field, so
			// that field always holds the latest query.
			orderActivity.payPresenter = new PayPresenter(orderActivity,new MultiRequestSender());
			orderActivity.payPresenter.setCallback(orderActivity);
			orderActivity.payPresenter.request(PageExtra.getSid(), orderActivity.orderId, orderActivity.price);		
		}
	}
}
