/*
 * Posts a question on a background thread and records the outcome on the UI thread. submit picks
 * the endpoint: a caller map with a Jy_url entry goes to the lecture URL, any other caller map
 * goes to the FAQ URL, and with no map, params are built from the session. handleResponse stores
 * the server's question id, create time and parent id on success and then sends message 1. Any
 * other outcome runs handleFailure, which strips markup, marks status "2", sends message 0 and may
 * save a draft.
 */
package com.obdera.chinaacc.caishui.faq.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.faq.dao.QuestionDao;
import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.chinaacc.caishui.faq.util.FaqRequestBuilder;
import com.obdera.chinaacc.caishui.faq.util.HttpClient;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitQuestionTask extends AsyncTask<Map<String, String>, Void, String> {
	private Context context;
	private Handler handler;
	private Question question;
	/**
	 * The map that was actually posted, either the caller's or one built in submit; handleResponse
	 * later writes the server ids into it.
	 */
	private Map<String, String> params;
	
	public SubmitQuestionTask(Context context, Handler handler, Question question) {
		this.handler = handler;
		this.context = context;
		this.question = question;
	}
	
	@Override
	protected String doInBackground(Map<String, String>... paramses) {
		return submit(paramses);
	}
	
	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}
	
	protected String submit(Map<String, String>... paramses) {
		String result = null;

		// The assignment inside the condition stores the caller's first map; any further maps are
		// ignored.
		if (paramses != null && paramses.length > 0 && (params = paramses[0]) != null) {
			String url = null;

			// Only the presence of Jy_url decides the endpoint; its value is never read here.
			if (params.get("Jy_url") != null) {
				url = new FaqRequestBuilder().buildSaveLectureUrl();
				Logger.log("submit_play_url = ", StringUtil.buildUrl(url, params));
				result = HttpClient.postForm(url, params, "utf-8");

			} else {
				url = new FaqRequestBuilder().buildSaveFaqUrl();
				Logger.log("submit_question_url = ", StringUtil.buildUrl(url, params));
				result = HttpClient.postForm(url, params, "utf-8");

			}

		} else {
			// Without a caller map, the form is built from the current token, the user name and
			// the question itself.
			params = new FaqRequestBuilder().buildAskParams(
					PageExtra.getToken(), PageExtra.getUserName(), question);
			String url = new FaqRequestBuilder().buildSaveQuestionUrl();
			// 参数中带有会话信息，日志只记录地址
			Logger.log("submit_nomal_url = ", url);
			result = HttpClient.postForm(url, params, "utf-8");

		}
		return result;
	}

	protected void handleResponse(String result) {

		if (result != null) {
			JSONObject json;
			try {
				json = new JSONObject(result);

				// getString throws when code is missing, which sends control to the catch and into
				// handleFailure.
				String code = json.getString("code");

				if (code != null
						&& "1".equals(code)) {

					if (result.contains("")) {
						JSONObject datas = json.getJSONObject("");
						// When the returned data object has exactly two fields, parentID is
						// recorded as empty and the question keeps its parent id; otherwise
						// parentID is taken from topicID.
						if (datas.length() == 2) {

							params.put("createTime", datas
									.getString("createTime"));
							params.put("questionID", datas
									.getString(""));
							params.put("parentID", "");

						} else {
							params.put("createTime", datas
									.getString("createTime"));
							params.put("questionID", datas
									.getString(""));
							params.put("parentID", datas
									.getString("topicID"));

						}
						if (!params.get("parentID").equals("")) {
							question.setParentId(params.get("parentID"));
						}

						// The local row is found by the old create time, so this delete must run
						// before setCreateTime replaces that time with the server's value.
						new QuestionDao(context)
								.deleteByUserIdAndCreateTime(PageExtra
										.getToken(), question.getCreateTime(),
										"2",
										"1");

						question.setQuestionId(Integer.parseInt(params
								.get("questionID")));
						question.setStatus("1");
						question.setCreateTime(params.get("createTime"));
						question.setUserId(PageExtra.getToken()); // 退出登陆后重登，Userid跟着变
						new QuestionDao(context).saveQuestion(question,
								"2");

						Message message = handler
								.obtainMessage(1);
						// 发送Message格式的消息
						handler.sendMessage(message);

					} else {
						params.put("createTime", json.getString("createTime"));
						params.put("questionID", json.getString(""));
						params.put("parentID", json.getString("topicID"));

						question.setParentId(params.get("parentID"));

						new QuestionDao(context)
								.deleteByUserIdAndCreateTime(PageExtra
										.getToken(), question.getCreateTime(),
										"2",
										"1");

						question.setCreateTime(params.get("createTime"));
						question.setQuestionId(Integer.parseInt(params
								.get("questionID")));
						question.setStatus("1");
						question.setTopicId("");
						question.setUserId(PageExtra.getToken()); // 退出登陆后重登，Userid跟着变
						new QuestionDao(context).saveQuestion(question,
								"2");

						Message message = handler
								.obtainMessage(1);
						// 发送Message格式的消息
						handler.sendMessage(message);
					}
				} else { // 提交失败的情况进行问题的回显
					handleFailure();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				handleFailure();
			}

		} else { // 没有返回结果时进行回显
			handleFailure();
		}

		super.onPostExecute(result);
	}

	/**
	 * 提交或者插入图片失败的时候进行回显
	 */
	private void handleFailure() {
		// Cuts the content at the first '<', dropping the img tag InsertImageTask appended:
		// abc<img src="u"/> becomes abc. Any text the user typed after a '<' is cut as well.
		String questionContentAll = question.getContent();
		if (questionContentAll.contains("<")) {
			question.setContent(questionContentAll.substring(0,
					questionContentAll.indexOf("<")));

		}

		// 提交失败
		question.setStatus("2");
		question.setAnswer(null);
		question.setAnswerCount(0);
		question.setTopicId(question.getParentId()); // 父ID与TOPICID相等
		question.setCreateTime(question.getCreateTime());
		// Message 0 carries an empty string as obj and is sent before the user id is refreshed and
		// the draft is saved.
		Message message = handler.obtainMessage(0);
		message.obj = "";
		handler.sendMessage(message);

		question.setUserId(PageExtra.getToken()); // 退出登陆后重登，Userid跟着变

		// The draft is saved only when isSubject holds and the draft id is neither empty nor "0";
		// the old row is deleted first so the save replaces it.
		if (AppPreferences.getInstance().isSubject(PageExtra.getToken())) {

			if (question.getDraftId() != null
					&& !"".equals(question.getDraftId())
					&& !"0".equals(question.getDraftId())) {
				new QuestionDao(context)
						.deleteByUserIdAndCreateTime(
								PageExtra.getToken(),
								question.getCreateTime(),
								"2",
								"1");
				new QuestionDao(context).saveQuestion(question,
						"2");
			}

		}
	}
}
