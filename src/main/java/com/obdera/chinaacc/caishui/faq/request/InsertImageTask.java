/*
 * Uploads a local image on a background thread, then reads the JSON reply on the UI thread. When
 * the reply carries an image URL, appendImage adds an img tag to the question and starts a
 * SubmitQuestionTask with the second parameter map. When it does not, handleFailure marks the
 * question status "2", sends message 0 to the handler and may save a local draft. execute must
 * receive two maps: the upload fields first and the question form second.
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

import java.util.Map;

import org.json.JSONObject;

public class InsertImageTask extends AsyncTask<Map<String, String>, Void, String> {
	private Handler handler;
	private String imageUrl;
	private Question question;
	/**
	 * Holds the second map passed to execute; appendImage writes the new content into it and hands
	 * it to SubmitQuestionTask.
	 */
	private Map<String, String> params;
	private Context context;

	public InsertImageTask(Context context, Handler handler, String imageUrl,
			Question question) {
		this.handler = handler;
		this.imageUrl = imageUrl;
		this.question = question;
		this.context = context;
	}

	@Override
	protected String doInBackground(Map<String, String>... paramses) {
		return fetchImageUrl(paramses);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

	protected String fetchImageUrl(Map<String, String>... paramses) {

		// Index 1 must exist: callers pass the upload fields at index 0 and the later question
		// form at index 1, and with fewer maps this throws ArrayIndexOutOfBoundsException on the
		// worker thread.
		params = paramses[1];
		String url = new FaqRequestBuilder().buildPictureUrl();
		// Blocks until the upload finishes; the raw reply body, or null, becomes the argument to
		// onPostExecute.
		String result = HttpClient
				.uploadFile(url, paramses[0], imageUrl);

		if (result == null) {
			return null;
		}
		return result;
	}

	/**
	 * A null or empty reply goes straight to handleFailure, and so does any JSON exception caught
	 * at the end.
	 */
	protected void handleResponse(String result) {
		super.onPostExecute(result);
		// 返回为空时进行回显
		if (result == null || "".equals(result)) {
			handleFailure();
			return;
		}

		JSONObject json = null;
		try {
			json = new JSONObject(result);
			// When a code is present: "1" with a non-empty result appends the image, "-1" and "0"
			// both record failure and then send message 21 and 22 respectively, and any other code
			// does nothing at all.
			if (json.has("code")) {
				String code = json.getString("code");
				if (code != null) {
					if ("1".equals(code)) {
						String uploadImgUrl = json.getString("result");
						if (uploadImgUrl != null && !"".equals(uploadImgUrl)) {
							appendImage(uploadImgUrl);
						} else {
							handleFailure();
						}
					} else if ("-1"
							.equals(code)) {
						handleFailure();
						Message message = handler
								.obtainMessage(21);
						// 发送Message格式的消息
						handler.sendMessage(message);
					} else if ("0"
							.equals(code)) {
						handleFailure();
						Message message = handler
								.obtainMessage(22);
						// 发送Message格式的消息
						handler.sendMessage(message);
					}
				} else {
					handleFailure();
				}

			} else {

				// Without a code field, the reply counts as a success if result is non-empty;
				// getString throws when result is absent, and the catch turns that into a failure.
				String uploadImgUrl = json.getString("result");
				if (uploadImgUrl != null && !"".equals(uploadImgUrl)) {
					appendImage(uploadImgUrl);
				} else {
					handleFailure();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			handleFailure();
		}

	}

	/**
	 * Appends the uploaded URL as an img tag, so content abc with URL u becomes abc<img src="u"/>.
	 * The same text is written to params under content before the follow-up submit posts params.
	 */
	private void appendImage(String result) {
		StringBuilder sb = new StringBuilder(String.valueOf(question.getContent()));
		sb.append("<img src=\"");
		sb.append(result);
		sb.append("\"/>");
		question.setContent(sb.toString());

		if (params != null) {
			params.put("content", sb.toString());
		}

		question.setCreateTime(question.getCreateTime());

		SubmitQuestionTask submitQuestion = new SubmitQuestionTask(context,
				handler, question);
		submitQuestion.execute(params);
	}

	/**
	 * 提交或者插入图片失败的时候进行回显
	 */
	private void handleFailure() {
		// Message 0 is sent before any draft is saved. The question keeps its content and create
		// time, and its user id is refreshed from the current token.
		question.setContent(question.getContent());
		question.setAnswer(null);
		question.setAnswerCount(0);
		question.setStatus("2");
		question.setUserId(PageExtra.getToken()); // 退出登陆后重登，Userid跟着变
		question.setOriginalContent(question.getOriginalContent());
		question.setCreateTime(question.getCreateTime());

		Message message = handler.obtainMessage(0);
		handler.sendMessage(message);

		// A draft is kept locally only when isSubject holds for the current token and the draft id
		// is neither empty nor "0". The matching row for this user and create time is deleted
		// first, so the save replaces it rather than duplicating it.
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
