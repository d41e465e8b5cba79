/*
 * Builds the query URLs for the course, listening-history, avatar-upload and banner services.
 * buildUrl joins a base address property and an endpoint path property chosen by RequestType2.
 * buildRequest then adds that type's query parameters and a pkey made by EncryptUtil.encrypt over
 * a type-specific string ending in the time and a key property, and appendParams attaches them to
 * the base URL. Per-request inputs travel in the enum constant's args, which all callers share, so
 * setArgs must come before buildRequest for the types that read args.
 */
package com.obdera.chinaacc.caishui.user.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * url管理类
 */
public class RequestApi {

	private Context context;
	/**
	 * Taken from AppConfig in the constructor; supplies every base address, endpoint path and
	 * signing key used below.
	 */
	private Properties properties;

	/**
	 * Request kinds that both builders switch on; label only feeds the log line, and Default
	 * matches no case, so it yields an empty URL.
	 */
	public enum RequestType2 {
		Cware("购买课件"), Free_Cware("免费课件"), Video("章节列表"), User_Load("上传头像"), History_Upload(
				"上传听课记录"), Get_Record("获取听课记录"), Class_Sequence("Class_Sequence"), Major(
				"辅导"), Subject("我的课程"), Banner("广告位"), Default("Default");
		public String label;
		/**
		 * Held on the enum constant, which is one object for the whole process, so args set for
		 * one request stay in place for later builds of the same type until replaced.
		 */
		private String[] args;

		RequestType2(String label) {
			this.label = label;
		}

		public void setArgs(String[] args) {
			this.args = args;
		}
	}

	public static boolean logEnabled = true;

	public RequestApi(Context context) {
		this.context = context;
		properties = AppConfig.getInstance().getProperties();
	}

	public String appendParams(String url, Map<String, String> paramMap) {
		if (url != null && paramMap != null) {
			Uri.Builder builder = Uri.parse(url).buildUpon();
			for (Map.Entry<String, String> entry : paramMap.entrySet()) {
				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}
			return builder.toString();
		}
		return url;
	}

	/**
	 * 拼凑网络请求的url
	 */
	public String buildRequest(RequestType2 type) {
		String url = "";
		Map<String, String> params = new HashMap<String, String>();
		// One timestamp serves both the signed string and the sent time parameter, so the two
		// match within a request.
		String time = DateUtil.format(new Date());
		String[] args = type.args;
		String platformSource = properties.getProperty("platformsource");
		// A missing or empty platformsource property falls back to "1".
		if (TextUtils.isEmpty(platformSource)) {
			platformSource = "1";
		}
		switch (type) {
		case Cware:
			params.put("time", time);
			params.put("courseID", PageExtra.getCourseId());
			params.put("sid", PageExtra.getSid());
			// Signed over sid, courseID, time and PERSONAL_KEY3 in that order; only the encrypt
			// result is sent, not the key property.
			String pKey2 = EncryptUtil.encrypt(PageExtra.getSid()
					+ PageExtra.getCourseId() + time
					+ properties.getProperty("PERSONAL_KEY3"));
			params.put("pkey", pKey2);
			url = appendParams(buildUrl(type), params);
			break;
		case Free_Cware:
			// The free list signs courseID and time only; the same time goes out as ptime.
			String pKey3 = EncryptUtil.encrypt(PageExtra.getCourseId() + time
					+ properties.getProperty("PERSONAL_KEY3"));
			params.put("pkey", pKey3);
			params.put("ptime", time);
			params.put("courseID", PageExtra.getCourseId());
			params.put("platformSource", platformSource);
			params.put("version", DeviceInfo.getVersion(context) + "");
			url = appendParams(buildUrl(type), params);
			break;
		case Video:
			// 章节列表
			if (args != null && args.length > 0)
				params.put("classid", args[0]);
			// Only PERSONAL_KEY1 and time are signed here, so classid and sid are not covered by
			// Pkey.
			String pKey5 = EncryptUtil.encrypt(properties
					.getProperty("PERSONAL_KEY1") + time);
			params.put("Pkey", pKey5);
			params.put("Ptime", time);
			params.put("sid", PageExtra.getSid());
			params.put("type", "0");
			// Visible pages send GetType 2 plus the user name as UserName; otherwise only GetType 1.
			if (PageExtra.isVisible()) {
				params.put("GetType", "2");
				params.put("UserName", PageExtra.getUserName());
			} else {
				params.put("GetType", "1");
			}
			// A new random long makes each generated URL differ even when all other values repeat.
			params.put("random", String.valueOf(new Random().nextLong()));
			url = appendParams(buildUrl(type), params);
			break;
		case User_Load:
			// Avatar address comes from args[0] and is both signed and sent as imgurl; with no
			// args it is the empty string.
			String url6 = "";
			if (args != null && args.length > 0) {
				url6 = args[0];
			}
			// The token doubles as uid and opens the signed string, followed by imgurl, time and
			// PERSONAL_KEY3.
			String uid = PageExtra.getToken();
			String perKey = properties.getProperty("PERSONAL_KEY3");
			String pkey6 = uid + url6 + time + perKey;
			params.put("pkey", EncryptUtil.encrypt(pkey6));
			params.put("time", time);
			params.put("uid", uid);
			params.put("imgurl", url6);
			url = appendParams(buildUrl(type), params);
			break;
		case History_Upload:
			String history = "";
			if (args != null && args.length > 0) {
				history = args[0];
			}
			String pKey1 = EncryptUtil.encrypt(history + time
					+ properties.getProperty("PERSONAL_KEY"));
			params.put("pkey", pKey1);
			params.put("ptime", time);
			params.put("history", history);
			params.put("platformSource", platformSource);
			url = appendParams(buildUrl(type), params);
			break;
		case Get_Record:
			// Reuses the pKey2 variable declared in the Cware case, since Java scopes it to the
			// whole switch; the signed order is token, courseID, time, PERSONAL_KEY.
			pKey2 = EncryptUtil.encrypt(PageExtra.getToken()
					+ PageExtra.getCourseId() + time
					+ properties.getProperty("PERSONAL_KEY"));
			params.put("pkey", pKey2);
			params.put("ptime", time);
			params.put("uid", PageExtra.getToken());
			params.put("courseid", PageExtra.getCourseId());
			params.put("platformSource", platformSource);
			url = appendParams(buildUrl(type), params);
			break;
		case Class_Sequence:

			params.put("time", time);
			pKey2 = EncryptUtil.encrypt(time
					+ properties.getProperty("PERSONAL_KEY3"));
			params.put("pkey", pKey2);
			url = appendParams(buildUrl(type), params);
			break;
		case Major:
			// Fixed at "0" and sent as deviceID, so the signed string is "0" plus time plus
			// PERSONAL_KEY3.
			String sresouceid = "0";
			pKey2 = EncryptUtil.encrypt(sresouceid + time
					+ properties.getProperty("PERSONAL_KEY3"));
			params.put("pkey", pKey2);
			params.put("time", time);
			params.put("deviceID", sresouceid);
			params.put("random", String.valueOf(new Random().nextLong()));
			url = appendParams(buildUrl(type), params);
			break;
		case Subject:
			pKey2 = EncryptUtil.encrypt(PageExtra.getSid() + time
					+ properties.getProperty("PERSONAL_KEY3"));
			params.put("pkey", pKey2);
			params.put("time", time);
			params.put("sid", PageExtra.getSid());
			params.put("platformSource", platformSource);
			params.put("random", String.valueOf(new Random().nextLong()));
			params.put("version", DeviceInfo.getVersion(context) + "");
			url = appendParams(buildUrl(type), params);
			break;
		case Banner:
			String sresouceid7 = "";
			String appKey = DeviceInfo.getAppKey(context);
			pKey2 = EncryptUtil.encrypt(sresouceid7 + appKey + time
					+ properties.getProperty("PERSONAL_KEY1"));
			params.put("pkey", pKey2);
			params.put("time", time); // 时间
			params.put("imgpx", sresouceid7);
			params.put("appkey", appKey);
			params.put("platformSource", platformSource);
			properties.put("random", String.valueOf(new Random().nextLong()));
			url = appendParams(buildUrl(type), params);
			break;
		}
		// logEnabled is static, so turning it off silences this line and printError for every
		// instance.
		if (logEnabled) {
			Logger.info("RequestApi", type.label + " url=" + url);
		}
		return url;
	}

	public static void printError(Throwable ex) {
		// Exceptions whose message is null are dropped without a stack trace or log entry.
		if (logEnabled && ex != null && ex.getMessage() != null) {
			ex.printStackTrace();
			Logger.error("RequestApi", ex.getMessage() + "--");
		}
	}

	/**
	 * 凭借网络请求的url
	 */
	public String buildUrl(RequestType2 type) {
		String url = "";
		switch (type) {
		case Cware:
			url = properties.getProperty("courseapi")
					+ properties.getProperty("COURSE_CWARE_INTERFACE");
			break;
		case Free_Cware:
			url = properties.getProperty("courseapi")
					+ properties.getProperty("COURSE_SUBJECT_INTERFACE");
			break;
		case Video:
			// 章节列表
			url = properties.getProperty("cwareapi")
					+ "/Course/getCourseDetail";
			break;
		case User_Load:
			// 上传头像
			url = properties.getProperty("courseapi")
					+ properties.getProperty("USER_UPLOAD_INFO");
			break;
		case History_Upload:
			// 上传听课记录
			url = properties.getProperty("examapi")
					+ properties.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE");
			break;
		case Get_Record:
			// 获取听课记录
			url = properties.getProperty("courseapi")
					+ properties.getProperty("COURSE_HISTORY_GETNEXTBEGINETIME_INTERFACE");
			break;
		case Class_Sequence:
			url = properties.getProperty("courseapi")
					+ properties.getProperty("COURSE_GET_CWARE_CLASS_NAME");
			break;
		case Major:
			// 辅导
			url = properties.getProperty("courseapi")
					+ properties.getProperty("COURSE_MAJOR_INTERFACE");
			break;
		case Subject:
			// 我的课程
			url = properties.getProperty("courseapi")
					+ properties.getProperty("COURSE_MYSUBJECT_INTERFACE");
			break;
		case Banner:
			// 广告位
			url = properties.getProperty("analysisapi")
					+ properties.getProperty("COURSE_INFORMATION_INTERFACE");
			break;
		}
		// trim strips whitespace around the joined string, such as trailing spaces in a properties
		// value; Default leaves "" to return.
		return url.trim();
	}
}
