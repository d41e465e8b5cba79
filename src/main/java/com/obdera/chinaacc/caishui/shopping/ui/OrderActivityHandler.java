/*
 * Dispatches order screen messages by their what code to the OrderActivity it holds. Every code
 * except 10 shows the content, and code 15 also opens a tip dialog with the buy_open_course
 * string.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.shopping.purchase.PurchaseToast;
import com.obdera.lib.util.NetworkUtil;

/**
 * 订单页面 消息处理
 */
class OrderActivityHandler extends Handler {
	final OrderActivity orderActivity;
	OrderActivityHandler(OrderActivity orderActivity) {             //自定义了一个构造函数，参数是OrderActivity的对象
		this.orderActivity = orderActivity; 
	}

	@Override
	public void handleMessage(Message msg) {               //handleMessage方法用于接受一个Message类实例，处理业务逻辑
		switch (msg.what) {
		case 10:                    //有网络时重新请求订单，否则提示网络异常
			// Connectivity is checked through the activity's activity field rather than the
			// application context.
			if (NetworkUtil.isNetworkAvailable(orderActivity.activity)) {
				orderActivity.requestOrder();
			} else {
				PurchaseToast.showWarning(
						orderActivity.getApplicationContext(),
						PurchaseToast.WarnType.NET_WARN);
			}
			break;
		case 15:          //课程存在
			orderActivity.showContent();
			orderActivity.showTipDialog(orderActivity.getResources().getString(R.string.buy_open_course));
			break;
			
		default:
			orderActivity.showContent();
			break;
		}

		// The base Handler.handleMessage is called last and has no effect for a plain Handler.
		super.handleMessage(msg);
	}
}
