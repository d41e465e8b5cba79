/*
 * Sends a recharge-card request built from the card name, the jifei value and the password, and
 * queues a Volley GET on the shared application queue. The result reaches the Handler as message 1
 * with the body or message 0.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.pay.RechargeCard;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.chinaacc.caishui.shopping.api.CourseApi;

/**
 * 
 * 充值卡
 * 
 */
public class ThreeParamRequestSender implements RechargeCard.Sender {

	@Override
	public void send(Context context, final Handler hand, String cardName,
			String jifei, String pswd) {
		String url = CourseApi.rechargeCard(cardName, jifei, pswd);
		StringRequest stringRequest = new StringRequest(url,
				new ThreeParamSuccessListener(this, hand),
				new ThreeParamErrorListener(this, hand));
		BaseApplication.getInstance().getRequestQueue().add(stringRequest);

	}
}
