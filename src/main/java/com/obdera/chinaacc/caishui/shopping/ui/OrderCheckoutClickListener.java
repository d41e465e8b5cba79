/*
 * Starts checkout from the order screen, unless ClickThrottle reports a rapid tap. It shows
 * progress, builds a CheckoutPresenter with a UrlRequestSender, sets the order activity as the
 * callback, and sends the token from PageExtra.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.faq.util.ClickThrottle;
import com.obdera.chinaacc.caishui.shopping.request.UrlRequestSender;
import com.obdera.presenter.CheckoutPresenter;

/**
 * 订单页面 收银台按钮
 */
class OrderCheckoutClickListener implements View.OnClickListener {
	final OrderActivity orderActivity;
	OrderCheckoutClickListener(OrderActivity orderActivity) {
		this.orderActivity = orderActivity;
	}

	@Override
	public void onClick(View v) {

		if (!ClickThrottle.isRapidClick()) {

			orderActivity.showProgress(null);
			
			CheckoutPresenter checkoutPresenter = new CheckoutPresenter(orderActivity.getApplicationContext(), new UrlRequestSender());
			checkoutPresenter.setCallback(orderActivity);
			checkoutPresenter.request(PageExtra.getToken());
		}
	}

}
