/*
 * Posts a chat message form off the main thread and reports the outcome to a caller-supplied
 * Handler as message code 1, 2 or 0. doInBackground delegates to submit, which builds the URL from
 * the chatapi and CHAT_MSG config entries. onPostExecute delegates to handleResponse, which reads
 * the ret field of the JSON reply.
 */
package com.obdera.chinaacc.caishui.user.data;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

import org.json.JSONObject;

import com.obdera.chinaacc.caishui.faq.util.HttpClient;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.StringUtil;

public class ChatSubmitTask extends AsyncTask<Map<String, String>, Void, String> {
	private Handler handler;
	private Map<String, String> params;

	public ChatSubmitTask(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	protected String doInBackground(Map<String, String>... params) {
		return submit(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}
	
	/**
	 * Only the first map is sent. A null array or a null first map returns null, and
	 * handleResponse then sends no message.
	 */
	protected String submit(Map<String, String>... params) {
		String content = null;
		if(params == null || params[0] == null) {
			return null;
		}
		this.params = params[0];
		
		String baseUrl = AppConfig.getInstance().getProperties().getProperty("chatapi");
		String interfacePath = AppConfig.getInstance().getProperties().getProperty("CHAT_MSG");
		String url = baseUrl + interfacePath;
		Logger.log("chat_submit_url = ", StringUtil.buildUrl(url, this.params));
		content = HttpClient.postForm(url, this.params, "utf-8");
		if(content == null) {
			return null;
		}
		return content;
	}
	
	/**
	 * ret "1" sends what 1, "2" sends what 2, and any other value sends 0. Unparseable JSON or a
	 * missing ret field is only printed, so the handler receives nothing. None of the messages
	 * carries an obj.
	 */
	protected void handleResponse(String result) {
		if(result != null) {
			try {
				JSONObject resultObj = new JSONObject(result);
				String ret = resultObj.getString("ret");
                Message msg;
				if (ret != null) {
					if("1".equals(ret)) {
						// 消息发送成功
                        result = resultObj.getString("msg");
                        msg = handler.obtainMessage(1);
                    } else if ("2".equals(ret)) {
                        msg = handler.obtainMessage(2);
                    } else {
                        msg = handler.obtainMessage(0);
                    }

                    handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onPostExecute(result);
	}
}
