/*
 * Assembles signed request URLs and parameter maps for the question, course and chat services.
 * Host URLs, the site key and the site id are read once at construction from AppConfig and
 * DomainConfig, and each builder also fixes one timestamp (ptime) and one random value that its
 * methods reuse. The *Url methods put their values into the shared params field and hand it, with
 * host plus configured path, to StringUtil.buildUrl, while the *Params methods fill and return a
 * fresh map. Each request carries a pkey or pktime from EncryptUtil.encrypt over its own values
 * joined with a time and a secret, in an order fixed per request.
 */
package com.obdera.chinaacc.caishui.faq.util;

import android.app.Activity;
import android.content.ContentValues;

import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.chinaacc.caishui.faq.ui.FaqAskPortraitActivity;
import com.obdera.chinaacc.caishui.user.model.StudyRecord;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfo;
import com.obdera.lib.util.StringUtil;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 封装Faq模块的请求build
 */
public class FaqRequestBuilder {

	/**
	 * Shared by every *Url method on this instance and never cleared, so keys put by one call (for
	 * example updateTime from a list request) stay in URLs built later by the same builder. The
	 * *Params methods declare a local map of the same name that shadows this field.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();
	private ContentValues values = new ContentValues(20);
	/**
	 * Concatenated last into each pkey; for a domain that getPersonalKey does not list it is null,
	 * which string concatenation writes as the text null.
	 */
	private String secretKey = DomainConfig.getPersonalKey();
	private String apiHost = AppConfig.getInstance().getProperties().getProperty("faqapi");
	private String apiHostCourse = AppConfig.getInstance().getProperties()
			.getProperty("courseapi");
	/**
	 * Set once per builder, so every method that uses these fields sends the same time and random
	 * value; a new builder gives new ones. buildMySubjectUrl and the chat methods that take a
	 * ptime argument use their own time instead.
	 */
	private String ptime = DateUtil.format(new Date());
	private String random = String.valueOf(new Random().nextLong());
	private String platformSource = "1";

	private String chatApiHost = AppConfig.getInstance().getProperties().getProperty("chatapi");
	private String chatServletPath = AppConfig.getInstance().getProperties().getProperty("CHAT_MSG");
	/**
	 * Empty for a domain that getSiteId does not list.
	 */
	private String siteId = DomainConfig.getSiteId();

	public FaqRequestBuilder() {
	}

	/**
	 * 拼接用户的课程信息URL
	 *
	 * @param act
	 * @param sid
	 * @return
	 */
	public String buildMySubjectUrl(Activity act, String sid) {
		// A fresh time and random value shadow the fields here, and the time goes out under the
		// key "time" rather than "ptime".
		String ptime = DateUtil.format(new Date());
		String pkey = EncryptUtil.encrypt(sid + ptime + secretKey);
		params.put("pkey", pkey);
		params.put("time", ptime);
		params.put("sid", sid);
		params.put("platformSource", "1");
		params.put("random", String.valueOf(new Random().nextLong()));
		params.put("version", DeviceInfo.getVersion(act) + "");

		String mySubjectActualPath = AppConfig.getInstance().getProperties()
				.getProperty("COURSE_MYSUBJECT_INTERFACE");
		return StringUtil.buildUrl(apiHostCourse + mySubjectActualPath, params);
	}

	/**
	 * 拼接用户的题目列表URL
	 *
	 * @param uid
	 * @param countQuestion
	 * @param isFirst
	 * @param count
	 * @param courseId
	 * @return
	 */
	public String buildQuestionListUrl(String uid, List<Question> countQuestion,
			boolean isFirst, int count, String courseId) {

		// Paging keys come from the last question only when the list holds at least two items and
		// this is not the first load. With 5 items, size is 4 and get(4) supplies updateTime and
		// updateFaqID; with 0 or 1 item, nothing is added.
		int size = countQuestion.size() - 1;
		if (size > 0 && !isFirst) {
			String time = countQuestion.get(size).getUpdateTime();
			String id = countQuestion.get(size).getFaqId() + "";
			params.put("updateTime", time);
			params.put("updateFaqID", id);
		}
		params.put("uid", uid);
		params.put("count", count + "");
		// courseId enters only the signature; it is not put into the query.
		String myPkey = EncryptUtil.encrypt(uid + courseId + ptime + secretKey);
		params.put("pkey", myPkey);
		params.put("ptime", ptime);
		params.put("faqIDs", "");
		params.put("noAnswerfaqIDs", "");
		params.put("platformSource", platformSource);
		params.put("random", random);

		String quesListActualPath = AppConfig.getInstance().getProperties()
				.getProperty("FAQ_COURSE_QUELIST_INTERFACE");
		return StringUtil.buildUrl(apiHost + quesListActualPath, params);

	}

	/**
	 * 拼接更新题目请求的URL
	 *
	 * @param uid
	 * @param q
	 * @return
	 */
	public String buildUpdateFaqUrl(String uid, Question q) {
		String q_id = q.getFaqId() + "";
		// A faqId of 123 gives {"123":""}, encoded with the one-argument URLEncoder.encode, which
		// uses the platform default charset.
		String faqStr = "{\"" + q_id + "\":\"\"}";
		params.put("faqStr", URLEncoder.encode(faqStr));
		params.put("time", ptime);
		// Only the time and key are signed here, not uid or the faq id.
		String myPkey = EncryptUtil.encrypt(ptime + secretKey);
		params.put("pkey", myPkey);
		params.put("random", random);
		params.put("uid", uid);
		String quesListActualPath = AppConfig.getInstance().getProperties()
				.getProperty("FAQ_UPD_FAQLIST_INTERFACE");
		return StringUtil.buildUrl(apiHost + quesListActualPath, params);

	}

	/**
	 * 拼接按Id获取的题目列表的URL
	 *
	 * @param questionList
	 * @param isfirst
	 * @param count
	 * @param siteCourseID
	 * @param classID
	 * @return
	 */
	public String buildQuestionListByIdUrl(List<Question> questionList,
			boolean isfirst, int count, String siteCourseID, String classID) {
		// Same paging rule as buildQuestionListUrl: at least two items and not the first load.
		int size = questionList.size() - 1;
		if (size > 0 && !isfirst) {
			String time = questionList.get(size).getUpdateTime();
			String id = questionList.get(size).getFaqId() + "";
			params.put("updateTime", time);
			params.put("updateFaqID", id);
		}
		params.put("siteCourseID", siteCourseID);
		params.put("QNo", classID);
		params.put("count", count + "");
		params.put("faqIDs", "");
		params.put("noAnswerfaqIDs", "");
		params.put("platformSource", platformSource);
		params.put("ptime", ptime);
		// The signature joins siteCourseID, classID, ptime and the key in that order.
		String myPkey = EncryptUtil
				.encrypt(siteCourseID + classID + ptime + secretKey);
		params.put("pkey", myPkey);
		params.put("random", random);
		String quesListActualPath = AppConfig.getInstance().getProperties()
				.getProperty("FAQ_GET_QUELIST_BYID_INTERFACE");
		return StringUtil.buildUrl(apiHost + quesListActualPath, params);

	}

	/**
	 * 拼接获取版块分类
	 *
	 * @param uid
	 * @return url
	 */
	public String buildBoardUrl(String uid) {
		// Goes to the course API host, not the question host, and sends the time under "time".
		String myPkey = EncryptUtil.encrypt(uid + ptime + secretKey);
		params.put("pkey", myPkey);
		params.put("time", ptime);
		params.put("uid", uid);
		params.put("random", random);
		String BOARD_URL = AppConfig.getInstance().getProperties()
				.getProperty("FAQ_COURSE_BOARD_INTERFACE");
		return StringUtil.buildUrl(apiHostCourse + BOARD_URL, params);

	}

	/**
	 * 拼接获取版块下分类列表
	 *
	 * @param boardId
	 * @return url
	 */
	public String buildCategoryListUrl(String boardId) {
		params.put("boardID", boardId);
		String myPkey = EncryptUtil.encrypt(boardId + ptime + secretKey);
		params.put("pkey", myPkey);
		params.put("ptime", ptime);
		params.put("random", random);
		String boardPath = AppConfig.getInstance().getProperties()
				.getProperty("FAQ_COURSE_CATEGORY_LIST_INTERFACE");
		return StringUtil.buildUrl(apiHost + boardPath, params);
	}

	/**
	 * 拼接获取上次图片的URL
	 *
	 * @return url
	 */
	public String buildPictureUrl() {
		String pictureUrlActualPath = AppConfig.getInstance().getProperties()
				.getProperty("FAQ_PICTURE_URL_INTERFACE");
		// The query is written by hand instead of through params: only spaces in the time are
		// escaped (one space becomes %20), while pkey is computed over the unescaped ptime.
		String mytime = ptime.replace(" ", "%20");
		String key = EncryptUtil.encrypt(ptime + secretKey);
		return apiHost + pictureUrlActualPath + "?pkey=" + key + "&time="
				+ mytime;
	}

	/*
	 * 拼接各种请求的URL
	 */

	/**
	 * 获取发布"常规题"的URL
	 *
	 * @return url
	 */
	public String buildSaveQuestionUrl() {
		// No query parameters are appended; this and the next two save URLs are just apiHost plus
		// a configured path.
		String mainUrl = AppConfig.getInstance().getProperties()
				.getProperty("FAQ_SAVE_QUESTION_FAQ_INTERFACE_NEW");
		return apiHost + mainUrl;
	}

	/**
	 * 获取发布"讲座题"的URL
	 *
	 * @return url
	 */
	public String buildSaveLectureUrl() {
		String mainUrl = AppConfig.getInstance().getProperties()
				.getProperty("FAQ_SAVE_FAQ_LECTURE_INTERFACE_NEW");
		return apiHost + mainUrl;

	}

	/**
	 * 获取发布"章节题"或"零散题"的URL
	 *
	 * @return url
	 */
	public String buildSaveFaqUrl() {
		String mainUrl = AppConfig.getInstance().getProperties()
				.getProperty("FAQ_SAVE_FAQ_INTERFACE_NEW");
		return apiHost + mainUrl;

	}

	/**
	 * 拼接获取题目封装信息的请求参数
	 *
	 * @param uid
	 * @param userName
	 * @param q
	 * @param count
	 * @param siteCourseID
	 * @param classID
	 * @return params
	 */
	public HashMap<String, String> buildQuestionParams(String uid,
			String userName, Question q, int count, String siteCourseID,
			String classID) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("siteCourseID", siteCourseID);
		params.put("QNo", classID);
		params.put("count", count + "");

		params.put("faqIDs", "");
		params.put("noAnswerfaqIDs", "");

		params.put("platformSource", platformSource);
		params.put("ptime", ptime);
		params.put("uid", uid);

		// categoryID comes from getCategoryCode("200"): 3 on the domain that switches on catNo, 26
		// or 9 on some others, and 16 by default. The same value is computed again for the
		// signature below, and updateTime is always sent empty.
		params.put("categoryID", DomainConfig.getCategoryCode("200") + "");
		params.put("updateTime", "");
		String myPkey = EncryptUtil.encrypt(uid + siteCourseID + classID
				+ DomainConfig.getCategoryCode("200") + ptime + secretKey);
		params.put("pkey", myPkey);
		params.put("userName", userName);
		params.put("random", random);

		return params;

	}

	/**
	 * 拼接获取讲座题信息的请求参数
	 *
	 * @param uid
	 * @param userName
	 * @param siteCourseID
	 * @param classID
	 * @param lectureId
	 * @param dateStr
	 * @return params
	 */
	public HashMap<String, String> buildLectureParams(String uid,
			String userName, String siteCourseID, String classID,
			String lectureId, String dateStr) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("siteCourseID", siteCourseID);
		params.put("QNo", classID);
		// Uses category code "100" (2 on the domain that switches on catNo) both here and in
		// categoryID, so the signature and the parameter agree.
		String myPkey = EncryptUtil.encrypt(uid + siteCourseID + classID
				+ DomainConfig.getCategoryCode("100") + ptime + secretKey);
		params.put("pkey", myPkey);
		params.put("ptime", ptime);
		params.put("userName", userName);
		params.put("categoryID", DomainConfig.getCategoryCode("100") + "");
		params.put("uid", uid);

		// lectureId is sent under Jy_url and dateStr under lecFromStr, unchanged.
		params.put("Jy_url", lectureId);
		params.put("lecFromStr", dateStr);
		params.put("platformSource", platformSource);
		params.put("random", random);

		return params;

	}

	/**
	 * 拼接获取"常规题"或"章节题"或"零散题"信息的请求参数
	 *
	 * @param uid
	 * @param userName
	 * @param q
	 * @return
	 */
	public HashMap<String, String> buildAskParams(String uid, String userName,
			Question q) {
		HashMap<String, String> params = new HashMap<String, String>();
		String myPkey = null;

		String domain = AppConfig.getInstance().getProperties().getProperty("domain");
		// Because the literal is compared first, a null domain falls to the else branch; only
		// these three domains sign uid along with the time.
		if ("@site-zeta.example".equals(domain) || "@site-beta.example".equals(domain)
				|| "@site-delta.example".equals(domain)) {
			myPkey = EncryptUtil.encrypt(uid + ptime + secretKey);
		} else {
			myPkey = EncryptUtil.encrypt(ptime + secretKey);
		}

		params.put("pkey", myPkey);
		params.put("time", ptime);

		params.put("uid", uid);

		// 题目分类ID
		params.put("categoryID", q.getCategoryId());
		params.put("userName", userName);

		// 题目针对的专业
		params.put("majorID", q.getMajorId());

		// 题目的版块
		params.put("boardID", q.getBoardId());

		// 题目内容
		params.put("content", q.getContent());

		// 题目标题
		params.put("title", q.getTitle());

		params.put("random", random);

		// topicID is added only when the static type field of FaqAskPortraitActivity is 3 at call
		// time, so the result depends on that activity's current state.
		if (FaqAskPortraitActivity.type == 3)
			params.put("topicID", q.getTopicId());

		params.put("platformSource", platformSource);
		return params;

	}

	/**
	 * 拼接连接聊天服务器的获取时间URL
	 *
	 * @param uid
	 * @return
	 */
	public String buildGetTimeUrl(String uid) {
		// Uses the builder's ptime. Every chat request signs the command name, ptime, a fixed salt
		// and uid, in that order, into pktime.
		params.put("ptime", ptime);
		params.put("cmd", "gettime");
		params.put("siteid", siteId);
		params.put("ssouid", uid);

		String pktime = EncryptUtil.encrypt("gettime" + ptime + "YOUR_CHAT_SALT"
				+ uid);
		params.put("pktime", pktime);
		return StringUtil.buildUrl(chatApiHost + chatServletPath, params);
	}

	/**
	 * 获取未读消息数的URL
	 *
	 * @param uid
	 * @param ptime
	 * @param time
	 * @return url
	 */
	public String buildUnreadNumsUrl(String uid, String ptime, String time) {
		// The ptime parameter shadows the field here and in the three methods below that take one,
		// so the caller's time is both sent and signed.
		params.put("ptime", ptime);
		params.put("cmd", "unreadnums");
		params.put("siteid", siteId);
		params.put("ssouid", uid);
		params.put("lastfreshtime", time);

		String pktime = EncryptUtil.encrypt("unreadnums" + ptime
				+ "YOUR_CHAT_SALT" + uid);
		params.put("pktime", pktime);
		params.put("mobiletag", "1");
		return StringUtil.buildUrl(chatApiHost + chatServletPath, params);
	}

	/**
	 * 获取消息详情的URL
	 *
	 * @param uid
	 * @param ptime
	 * @param time
	 * @param cpage
	 * @param fnums
	 * @return url
	 */

	public String buildUnreadDetailUrl(String uid, String ptime, String time,
			String cpage, String fnums) {

		params.put("ptime", ptime);
		params.put("cmd", "unreaddetail");
		params.put("siteid", siteId);
		params.put("ssouid", uid);
		params.put("lastfreshtime", time);

		String pktime = EncryptUtil.encrypt("unreaddetail"
				+ ptime + "YOUR_CHAT_SALT" + uid);

		params.put("pktime", pktime);
		params.put("mobiletag", "1");
		// Paging values are passed through as the given strings.
		params.put("cpage", cpage);
		params.put("fnums", fnums);
		return StringUtil.buildUrl(chatApiHost + chatServletPath, params);
	}

	/**
	 * 获取补充学习消息的URL
	 *
	 * @param uid
	 * @param ptime
	 * @param cpage
	 * @param fnums
	 * @return url
	 */
	public String buildRecordsUrl(String uid, String ptime, String cpage,
			String fnums) {
		params.put("ptime", ptime);
		params.put("cmd", "records");
		params.put("siteid", siteId);
		params.put("ssouid", uid);

		String pktime = EncryptUtil.encrypt("records" + ptime + "YOUR_CHAT_SALT"
				+ uid);
		params.put("pktime", pktime);
		params.put("mobiletag", "1");
		params.put("cpage", cpage);
		params.put("fnums", fnums);
		return StringUtil.buildUrl(chatApiHost + chatServletPath, params);
	}

	/**
	 * 获取存储补充学习数据的请求参数
	 *
	 * @param uid
	 * @param ptime
	 * @param record
	 * @return parmas
	 */
	public Map<String, String> buildAddRecordParams(String uid, String ptime,
			StudyRecord record) {
		// A local map, so keys in the shared params field are not included.
		Map<String, String> params = new HashMap<String, String>();
		// The sent ptime is the ptime argument, the same value that pktime below is signed with.
		params.put("ptime", ptime);
		params.put("cmd", "addrecord");
		params.put("siteid", siteId);
		params.put("ssouid", uid);

		String pktime = EncryptUtil.encrypt("addrecord" + ptime
				+ "YOUR_CHAT_SALT" + uid);

		params.put("pktime", pktime);
		params.put("mobiletag", "1");
		params.put("title", record.getTitle());
		params.put("content", record.getContent());
		// pid is always "0".
		params.put("pid", "0");
		return params;

	}

	/**
	 * 聊天提问的补充学习数据: 问题的创建时间、标题和内容
	 */
	public Map<String, String> buildAddRecordParams(String uid, String ptime,
			com.obdera.chinaacc.caishui.user.model.Question question) {
		// Builds a StudyRecord from the chat question's creation time, title and question text,
		// then reuses the overload above.
		return buildAddRecordParams(uid, ptime, new StudyRecord(question.getCreateTime(),
				question.getTitle(), question.getQuestion()));
	}
}
