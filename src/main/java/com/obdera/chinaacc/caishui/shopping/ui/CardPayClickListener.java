/*
 * Starts a recharge-card payment when the bound view is clicked, unless ClickThrottle reports a
 * rapid repeat click.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.faq.util.ClickThrottle;
import com.obdera.chinaacc.caishui.shopping.request.ThreeParamRequestSender;
import com.obdera.pay.CardPay;

/***
 * 充值卡支付点击监听
 */
class CardPayClickListener implements View.OnClickListener {
  final OrderActivity activity;
	CardPayClickListener(OrderActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
			if(!ClickThrottle.isRapidClick()){
				// A new CardPay is built on each accepted click, and OrderActivity, which
				// implements CardPay.Callback, receives its results; setCallback runs before
				// startPay so no result can arrive without a receiver.
				CardPay cardPay=new CardPay(activity,new ThreeParamRequestSender());
                cardPay.setCallback(activity);
                cardPay.startPay(PageExtra.getToken(),PageExtra.getUserName());
			}
	}
}
