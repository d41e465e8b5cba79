/*
 * Gathers the FAQ screen's data work apart from the view. Local queries and updates run on
 * short-lived worker threads that read this manager's DAO fields and report through the caller's
 * Handler. Network requests go on the application's Volley queue, and their listeners forward
 * results to listCallback or mapCallback. Those callbacks must be set before the matching request,
 * because the listeners call them without a null check.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;

import com.obdera.chinaacc.caishui.app.dao.CourseUserDao;
import com.obdera.chinaacc.caishui.app.request.MyCourseRequest;
import com.obdera.chinaacc.caishui.faq.dao.QuestionDao;
import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.chinaacc.caishui.faq.request.InsertImageTask;
import com.obdera.chinaacc.caishui.faq.request.SubmitQuestionTask;
import com.obdera.chinaacc.caishui.faq.request.ThreadListRequest;
import com.obdera.chinaacc.caishui.faq.util.FaqRequestBuilder;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.crypto.EncryptUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 
 * 此类与View 完成分层分工处理
 * 
 */
public class FaqManager {
	/**
	 * 问答列表网络请求的回调
	 */
	DataCallback<List<Question>> listCallback;
	/**
	 * 科目信息网络请求的回调
	 */
	DataCallback<Map<String, Object>> mapCallback;

	/**
	 * This is read by the list listeners when a requestFaqList response or error arrives.
	 */
	public void setListCallback(DataCallback<List<Question>> listCallback) {
		this.listCallback = listCallback;
	}

	public void setMapCallback(DataCallback<Map<String, Object>> mapCallback) {
		this.mapCallback = mapCallback;
	}

	/**
	 * This is the tag attached to question-list requests on the shared queue.
	 */
	private static final String TAG = BaseActivity.class.getSimpleName();
	private Activity activity;
	/** 本地化课程数据获取类 */
	CourseUserDao courseDataSource;
	/**
	 * Shared with the worker threads, which call its query, delete and update methods.
	 */
	QuestionDao networkClient;
	private FaqRequestBuilder urlBuilder;

	public FaqManager(Activity act) {
		this.activity = act;
		this.networkClient = new QuestionDao(act);
		this.courseDataSource = new CourseUserDao(act);
		this.urlBuilder = new FaqRequestBuilder();
	}

	/**
	 * 加载课程列表
	 * 
	 * @param mHandler
	 * @param userId
	 */
	public void loadCourses(Handler mHandler, String userId) {
		// Results come back to mHandler as message 50 with the courses, or 60 when there are none.
		new FetchCoursesThread(this, userId, mHandler).start();
	}

	/**
	 * 加载列表
	 * 
	 * @param mHandler
	 */
	public void loadFaqPage(Handler mHandler, int startPage, int pageSize, String userId) {
		// Results come back as 10 with the page of questions, or 20 when the page is empty.
		new FetchFaqPageThread(this, userId, startPage, pageSize, mHandler).start();
	}

	/**
	 * 加载待解决问题列表
	 * 
	 * @param mHandler
	 * @param userId
	 */
	public void loadFaqsByKey(Handler mHandler, String userId) {
		new FetchFaqsByKeyThread(this, userId, mHandler).start();
	}

	/**
	 * 更新问题的更新状态
	 * 
	 * @param faq
	 */
	public void updateFaqStatus(Question faq) {
		new UpdateFaqStatusThread(this, faq).start();
	}

	/**
	 * 在后台处理已提交的问题
	 * 
	 * @param faq
	 * @param userId
	 */
	public void submitQuestion(Question faq, String userId) {
		new SubmitQuestionThread(this, userId, faq).start();
	}

	/**
	 * 加载问答详情
	 * 
	 * @param userId
	 */
	public void loadFaqDetail(String userId) {
		String url = new FaqRequestBuilder().buildMySubjectUrl(activity, userId);
		// The response or error reaches mapCallback through the FaqDetail listeners.
		MyCourseRequest infoRequest = new MyCourseRequest(url, new FaqDetailErrorListener(this),
				new FaqDetailResponseListener(this));
		BaseApplication.getInstance().addToRequestQueue(infoRequest);
	}

	/**
	 * 请求问答列表
	 * 
	 * @param faqList
	 * @param reset
	 * @param limit
	 * @param classId
	 * @param userId
	 */
	public void requestFaqList(List<Question> faqList, boolean reset, int limit, String classId, String userId) {
		// The current list, reset flag, limit and class id all shape the URL, so paging depends on
		// what faqList already holds.
		String url = new FaqRequestBuilder().buildQuestionListUrl(userId, faqList, reset, limit, classId);
		ThreadListRequest request = new ThreadListRequest(url, new FaqListResponseListener(this),
				new FaqListErrorListener(this), activity);
		BaseApplication.getInstance().addToRequestQueue(request, TAG);
	}

	/**
	 * 构建提交问答接口所需的数据项
	 * 
	 * @param q
	 * @param params
	 * @param pref
	 * @return
	 */
	public Map<String, String> buildSubmitParams(Question q, Map<String, String> params, SharedPreferences pref) {
		// Every stored preference becomes a parameter, and title and content are added on top. If
		// there are no preferences, the map passed in is returned unchanged.
		Map<String, ?> retuenmap = pref.getAll();
		if (retuenmap != null && retuenmap.size() > 0) {
			// 新建可存储多条数据的map
			params = new HashMap<String, String>();
			for (Map.Entry<String, ?> entry : retuenmap.entrySet()) {
				// Each preference value must be a String, since it is cast directly.
				params.put(entry.getKey(), (String) entry.getValue());
			}
			// 设置标题和内容,标题为内容的前19个字
			String content = q.getContent();
			// 如果少于20个字，拿所有文字作为标题
			if (content.length() < 20) {
				if (params != null) {
					params.put("title", content);
				}
			} else {
				if (params != null) {
					params.put("title", content.substring(0, 19));
				}
			}
			if (params != null) {
				params.put("content", content);
			}
		}
		return params;
	}

	/**
	 * 上传答疑
	 * 
	 * @param q
	 * @param params
	 */
	public void uploadFaq(Handler handler, Question q, Map<String, String> params) {
		// 若有照片则连同照片上传
		if (q.getImageUrl() != null) {
			// With an image, InsertImageTask receives these image parameters and the question
			// parameters. Without one, SubmitQuestionTask receives only the question parameters.
			Map<String, String> parmas2 = new HashMap<String, String>();
			parmas2.put("origin", "");
			parmas2.put("time", q.getTime());
			parmas2.put("securecode", EncryptUtil.encrypt(q.getTime() + "", 16));
			// A fresh random long is sent as a string on each upload.
			parmas2.put("random", String.valueOf(new Random().nextLong()));
			InsertImageTask task = new InsertImageTask(activity, handler, q.getImageUrl(), q);
			task.execute(parmas2, params);
		}
		// 若没有照片直接上传答疑内容
		else {
			SubmitQuestionTask task = new SubmitQuestionTask(activity, handler, q);
			task.execute(params);
		}
	}

}
