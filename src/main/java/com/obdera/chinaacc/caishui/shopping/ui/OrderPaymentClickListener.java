/*
 * Starts payment from the order screen. A tap inside the throttle window passed to ClickThrottle
 * is ignored. Otherwise it shows the loading text, builds an AccountPresenter with a
 * ParamRequestSender, points its callback at the activity, and requests with the token and the
 * order price.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.faq.util.ClickThrottle;
import com.obdera.chinaacc.caishui.shopping.request.ParamRequestSender;
import com.obdera.frame.log.Logger;
import com.obdera.presenter.AccountPresenter;

/**
 * 订单页面 支付按钮
 */
class OrderPaymentClickListener implements View.OnClickListener {
	final OrderActivity orderActivity;
	OrderPaymentClickListener(OrderActivity orderActivity) {
		this.orderActivity = orderActivity;
	}

	@Override
	public void onClick(View v) {
		if (!ClickThrottle.isRapidClick(1500)) {
			orderActivity.showProgress(orderActivity.getResources().getString(R.string.global_loading));
			Logger.info(OrderActivity.TAG, "");
			AccountPresenter accountPresenter = new AccountPresenter(orderActivity, new ParamRequestSender());
			accountPresenter.setCallback(orderActivity);
			accountPresenter.request(PageExtra.getToken(), orderActivity.price);			
		}
	}
 
}
