/*
 * Sends a request to FaqRequestBuilder's picture URL, with a signed parameter map, through
 * HttpClient.uploadFile, then pulls the "result" string out of the JSON reply and hands it to a
 * FaqCallback. doInBackground makes the call and returns the raw reply, and onPostExecute parses a
 * reply string and chooses onResult or onEmpty.
 */
package com.obdera.chinaacc.caishui.user.data;

import android.text.TextUtils;

import com.obdera.chinaacc.caishui.faq.util.FaqRequestBuilder;
import com.obdera.chinaacc.caishui.faq.util.HttpClient;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqLoader extends BackgroundTask<String, String> {
	public FaqCallback callback;

	public FaqLoader(FaqCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void onPostExecute(String result) {
		// parseResult turns a null, empty, non-JSON or result-less reply into "", so the empty
		// check below covers every failed case; for example {"result":"a.jpg"} yields "a.jpg".
		result = parseResult(result);
		if (callback == null || TextUtils.isEmpty(result)) {
			callback.onEmpty();
		} else {
			callback.onResult(result);
		}
	}

	@Override
	public String doInBackground(String hostUrl) {
		String url = new FaqRequestBuilder().buildPictureUrl();
		return HttpClient.uploadFile(url, buildRequestParams(), hostUrl);
	}

	private Map<String, String> buildRequestParams() {
		Map<String, String> params = new HashMap<String, String>();

		// 构造验证码时间戳
		String time = DateUtil.format(new Date());
		params.put("origin", "FAQ");
		params.put("time", time);
		// The secure code joins a fixed key, the origin "FAQ" and the same time string sent as
		// "time", so both values must come from the one timestamp taken above.
		String verificationCode = "YOUR_FAQ_KEY" + "FAQ" + time;
		verificationCode = EncryptUtil.encrypt(verificationCode, 16);
		params.put("securecode", verificationCode);

		// 生成随机数
		Random random = new Random();
		// A fresh random long is added to each request; it may be negative, so the string can
		// start with a minus sign.
		long randomKey = random.nextLong();
		params.put("random", String.valueOf(randomKey));
		return params;
	}

	private String parseResult(String result) {
		JSONObject object = null;
		if (TextUtils.isEmpty(result)) {
			return "";
		}
		try {
			object = new JSONObject(result);
			// getString throws when the key is absent, so has() guards it and a reply without
			// "result" maps to "" instead of reaching the catch.
			if (object.has("result")) {
				result = object.getString("result");
			} else {
				result = "";
			}
		} catch (JSONException e) {
			result = "";
			e.printStackTrace();
		}
		return result;

	}

	public interface FaqCallback {
		public void onResult(String imageUrl);

		public void onEmpty();
	}
}
