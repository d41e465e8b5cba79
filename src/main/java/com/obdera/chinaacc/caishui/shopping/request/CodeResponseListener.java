/*
 * Checks the open-course response and tells UrlRequestSender's Handler with a single message. The
 * message's what is 11 on success and 10 otherwise.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import com.obdera.lib.util.StringUtil;

class CodeResponseListener implements com.android.volley.Response.Listener<String> {

	private final Handler hand;
	final UrlRequestSender sender;

	CodeResponseListener(UrlRequestSender sender, Handler hand) {
		this.sender = sender;
		this.hand = hand;
	}

	@Override
	public void onResponse(String response) {
		Message msg = Message.obtain();
		// Starts as failure (10). Only a non-empty body that mentions "code" and parses as JSON
		// whose code is "1" changes it to 11: {"code":"1"} gives 11, {"code":"0"} or plain text
		// gives 10.
		msg.what = 10;
		if (StringUtil.isNotEmpty(response)) {
			if (response.contains("code")) {
				try {
					JSONObject object = new JSONObject(response);
					String code = object.getString("code");
					if ("1".equals(code)) {
						msg.what = 11;
					}
				} catch (Exception e) {
					// 解析失败时 what 保持为 10，由下方统一发送
				}
			}
		}
		hand.sendMessage(msg);

	}
}
