/*
 * Builds and queues the network requests behind the chat screen and routes each result to one of
 * three listener interfaces. Every request sends the ssoUid built in the constructor and is queued
 * under TAG. The helper listener classes read the listener fields directly, so the matching setter
 * must run before a request is sent. Messages stored on the device are read by ChatMsgThread on
 * its own thread and come back through a Handler. Submitting a question goes through
 * ChatSubmitTask, which also reports through a Handler.
 */
package com.obdera.chinaacc.caishui.user.ui.support;

import android.app.Activity;
import android.os.Handler;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.faq.util.FaqRequestBuilder;
import com.obdera.chinaacc.caishui.user.data.ChatSubmitTask;
import com.obdera.chinaacc.caishui.user.data.MessageRequest;
import com.obdera.chinaacc.caishui.user.data.QuestionListRequest;
import com.obdera.chinaacc.caishui.user.database.NewsDao;
import com.obdera.chinaacc.caishui.user.model.Question;
import com.obdera.chinaacc.caishui.user.ui.ChatMsgActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;

import java.util.List;
import java.util.Map;

public class ChatMsgRequest {

	/**
	 * Shared with UnreadErrorListener and UnreadResponseListener for logging, and used as the
	 * request-queue tag for every request here.
	 */
	static final String TAG = ChatMsgActivity.class.getSimpleName();
	/**
	 * Key for the last refresh time in AppPreferences and for the NewsDao lookup in ChatMsgThread.
	 */
	String userId;
	NewsDao localStore;
	/**
	 * Receives results of both list requests, through ChatListResponseListener and
	 * ChatListErrorListener.
	 */
	ChatListListener listener;
	private String ssoUid;
	LoadListener loadListener;
	UnreadListener unreadListener;

	public ChatMsgRequest(Activity activity, String userId, String userName) {
		this.userId = userId;
		AppConfig appConfig = AppConfig.getInstance();
		String pro = appConfig.getProperties().getProperty("domain");
		// The chat user id is the user name followed by the "domain" property. Every request
		// below sends it.
		ssoUid = userName + pro;
		localStore = new NewsDao(activity);
	}

	/**
	 * 请求时间，结果连同 num 交给 LoadListener
	 */
	public void loadChatPage(int num) {
		// num is not sent; ChatMsgResponseListener holds it and hands it back with the response.
		String getTimeUrl = new FaqRequestBuilder().buildGetTimeUrl(ssoUid);
		MessageRequest request = new MessageRequest(getTimeUrl,
				new ChatMsgResponseListener(this,num), new ChatMsgErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request, TAG);
	}

	/**
	 * 请求未读个数
	 */
	public void requestUnreadCount(String courseId) {
		FaqRequestBuilder requestBuilder = new FaqRequestBuilder();
		// The last refresh time stored for userId bounds the count, so the count depends on when
		// that time was last saved.
		String getCountUrl = requestBuilder.buildUnreadNumsUrl(ssoUid,
				courseId, AppPreferences.getInstance().getLastFreshTime(userId));
		Logger.info(TAG, "getUnreadCountTime:" + AppPreferences.getInstance().getLastFreshTime(userId));
		MessageRequest request = new MessageRequest(getCountUrl,
				new UnreadResponseListener(this), new UnreadErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request, TAG);
	}

	/**
	 * 提交问题，结果通过 handler 返回
	 */
	public void fetchLocalMessages(String createTime, Handler handler, Question question) {
		// The post body pairs ssoUid and createTime with the question; the task's outcome goes to
		// the given handler, not to any listener field.
		Map<String, String> postBody = new FaqRequestBuilder()
				.buildAddRecordParams(ssoUid, createTime, question);
		ChatSubmitTask submitTask = new ChatSubmitTask(handler);
		submitTask.execute(postBody);
	}

	/**
	 * 获取未读的评论 记录
	 */
	public void requestMessages(String courseId, int pageStart, int pageEnd, int num) {
		// The same last refresh time limits this query to records after it. Page bounds travel as
		// decimal strings, for example 0 and 10 become "0" and "10".
		String lastTime = AppPreferences.getInstance().getLastFreshTime(userId);
		FaqRequestBuilder requestBuilder = new FaqRequestBuilder();
		String recordsUrl = requestBuilder.buildUnreadDetailUrl(ssoUid,
				courseId, lastTime, pageStart + "", pageEnd + "");
		QuestionListRequest request = buildMessageRequest(recordsUrl,
				courseId, num);
		BaseApplication.getInstance().addToRequestQueue(request, TAG);
	}

	public void requestMessagesOnline(String bindCourseId,
			int pageNumber, int pageIncrease, int num) {
		FaqRequestBuilder requestBuilder = new FaqRequestBuilder();
		// pageIncrease is passed as the second page parameter exactly as given, without being
		// added to pageNumber.
		String recordsUrl = requestBuilder.buildRecordsUrl(
				ssoUid, bindCourseId, pageNumber + "", pageIncrease + "");
		QuestionListRequest request = buildMessageRequest(recordsUrl,
				bindCourseId, num);
		BaseApplication.getInstance().addToRequestQueue(request, TAG);

	}

	private QuestionListRequest buildMessageRequest(String postUrl,
			String course, int num) {
		// Both list methods share this listener pair, so their results reach ChatListListener
		// tagged with course and num.
		return new QuestionListRequest(postUrl,
				new ChatListResponseListener(this, course,num), new ChatListErrorListener(this));
	}

	public void startLoadThread(Handler handler) {
		// Each call starts a new thread; calling it twice runs two reads that post to the same
		// handler.
		Thread thread = new ChatMsgThread(this, handler);
		thread.start();
	}

	public void setLoadListener(LoadListener loadListener) {
		this.loadListener = loadListener;
	}

	public void setUnreadListener(UnreadListener unreadListener) {
		this.unreadListener = unreadListener;
	}

	public void setChatListListener(ChatListListener listener) {
		this.listener = listener;
	}

	/**
	 * onEmpty covers a null list and every network error alike.
	 */
	public interface ChatListListener {
		void onEmpty();

		void onLoaded(List<Question> temp, String course, int num);
	}

	/**
	 * onLoadSuccess gets the raw time response text with the num given to loadChatPage.
	 */
	public interface LoadListener {
		void onLoadFailed();

		void onLoadSuccess(String response, int num);
	}

	public interface UnreadListener {
		void onUnreadResult(String response);
	}
}
