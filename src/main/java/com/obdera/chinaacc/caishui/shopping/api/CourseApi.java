/*
 * Assembles request URLs for the course and payment endpoints by joining courseApiHost with a
 * configured path and adding query parameters through StringUtil.buildUrl. Each signed method
 * reads the current time once with DateUtil.format. It concatenates chosen arguments, that time
 * and a key field in a method-specific order, passes the result through EncryptUtil.encrypt, and
 * sends it as pkey together with the same time. The get* report methods share signParams, while
 * their build* twins skip signing and glue raw parts onto the path. Most methods also add a random
 * long, so two URLs built within the same time value still differ.
 */
package com.obdera.chinaacc.caishui.shopping.api;

import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Builds signed GET URLs for the course service; nothing is sent from here. Every endpoint is read
 * from AppConfig once, at class load. A missing property yields null, which string
 * concatenation turns into the text "null" inside the URL.
 */
public class CourseApi {

    /**
     * Only getMajor appends this key to its signing string; every other signature uses
     * personalKey3 instead.
     */
    public static final String personalKey = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("PERSONAL_KEY");
    /**
     * Prefix of every URL built here, used either directly or through baseUrl.
     */
    public static final String courseApiHost = AppConfig
            .getInstance().getProperties().getProperty("courseapi");
    /**
     * Key concatenated into every pkey except getMajor's. submitCourseOrder puts it first, and all
     * other methods put it last.
     */
    public static final String personalKey3 = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("PERSONAL_KEY3");

    /**
     * Path used only by notifyUnion.
     */
    public static final String unionNotifyUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("UNION_NOTIFY");
    /**
     * Path used only by payUnion.
     */
    public static final String unionPayUrl = AppConfig
            .getInstance().getProperties().getProperty("UNION_PAY");
    //充值卡充值接口
    private static final String rechargeCardUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("RECHARGE_CARD_INTERFACE");
    /**
     * Same value as courseApiHost, so the report methods that use baseUrl reach the same host as
     * the order and payment methods.
     */
    public static final String baseUrl = courseApiHost;
    // 课件报告
    public static final String questionReportUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("QUESTION_REPORT_URL");
    // 做题进度
    public static final String questionProgressUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("GET_QUESTION_PROGRESS_URL");
    // 作业情况
    public static final String questionAssignUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("GET_QUESTION_ASSIGN_URL");
    // 课程进度
    public static final String courseProgressUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("GET_COURSE_PROGRESS_URL");
    // 听课
    public static final String hearCourseUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("GET_HEAR_COURS_URL");
    // 综合成绩
    public static final String compositeScoreUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("COMPOSITE_SCORE_URL");
    // 综合成绩PK
    public static final String compositePkUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("COMPOSITE_PK_URL");
    // 课件报告PK
    public static final String questionReportPkUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("QUESTION_REPORT_PK_URL");
    // 课件情况PK
    public static final String courseProgressPkUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("COURSE_PROGRESS_PK_URL");
    // 做题进度PK
    public static final String questionProgressPkUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("QUESTION_PROGRESS_PK_URL");
    // 获得优惠活动
    private static final String coursePromotUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("COURSE_GET_COURSE_PROMOT_INTERFACE");
    // 移除已选课程
    public static final String deleteSelectCourseUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("COURSE_DELETE_SELECT_COURSE_INTERFACE");
    // 获取课程列表
    public static final String courseListUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("COURSE_GET_COURSE_LIST_INTERFACE");
    // 招生计划
    public static final String recruitPlanUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("COURSE_GET_RECRUIT_PLAN_INTERFACE");
    // 开通课程
    public static final String openCourseUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("COURSE_OPEN_COURSE_INTERFACE");
    // 支付签名
    public static final String signUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("COURSE_SINGN_INTERFACE");
    // 支付回调
    public static final String payReturnUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("COURSE_PAY_RETURN_API");
    // 生成课程订单
    public static final String courseOrderUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("COURSE_ORDER_INTERFACE");
    // 同步已选课程
    public static final String syncSelectCourseUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("COURSE_SYNC_SELECT_COURSE_INTERFACE");
    // 获取专业
    public static final String majorUrl = AppConfig
            .getInstance()
            .getProperties()
            .getProperty("COURSE_MAJOR_INTERFACE");

    /**
     * 根据给定的参数生成听课接口请求
     */
    public static String getHearCourse(String... params) {
        // signParams reads only params[0] as uid and params[1] as courseID. At least two values
        // are required, and any further ones never reach the URL.
        String url = baseUrl + hearCourseUrl;
        return StringUtil.buildUrl(url, signParams(params));
    }

    public static String buildHearCourseUrl(String... params) {
        String url = baseUrl + hearCourseUrl;
        // Parts are joined with no separator and no encoding, so the caller must supply any
        // slashes or query syntax. For example, ("u1", "c9") gives path + "u1c9".
        return appendParts(url, params);
    }

    public static String getCourseProgress(String userID, String courseID) {
        String url = baseUrl + courseProgressUrl;
        // The signature covers userID, courseID and the time, in that order, the same as the
        // varargs report methods.
        return StringUtil.buildUrl(url, signParams(userID, courseID));
    }
    

    public static String buildCourseProgressUrl(String userID, String courseID) {
        String url = baseUrl + courseProgressUrl;
        // Unsigned form with the two ids appended directly after the path.
        return appendParts(url, userID, courseID);
    }
    
    
    public static String getCompositeScore(String... params) {
        String url = baseUrl + compositeScoreUrl;
        // Like the other report getters, this one sends uid, courseID, time and pkey, with no
        // random value.
        return StringUtil.buildUrl(url, signParams(params));
    }

    public static String buildCompositeScoreUrl(String... params) {
        String url = baseUrl + compositeScoreUrl;
        return appendParts(url, params);
    }

    public static String getQuestionReport(String... params) {
        String url = baseUrl + questionReportUrl;
        return StringUtil.buildUrl(url, signParams(params));
    }


    /**
     * Raw concatenation; nothing is signed or escaped.
     */
    public static String buildQuestionReportUrl(String... params) {
        String url = baseUrl + questionReportUrl;
        return appendParts(url, params);
    }


    public static String getQuestionProgress(String... params) {
        String url = baseUrl + questionProgressUrl;
        return StringUtil.buildUrl(url, signParams(params));
    }


    public static String buildQuestionProgressUrl(String... params) {
        String url = baseUrl + questionProgressUrl;
        return appendParts(url, params);
    }


    public static String getQuestionAssign(String... params) {
        String url = baseUrl + questionAssignUrl;

        // The same two-argument minimum applies as for every signParams caller.
        return StringUtil.buildUrl(url, signParams(params));
    }


    public static String buildQuestionAssignUrl(String... params) {
        String url = baseUrl + questionAssignUrl;
        return appendParts(url, params);
    }


    /**
     * Builds the query map shared by the report getters: pkey = encrypt(args[0] + args[1] + time +
     * personalKey3). For example, uid "u1", course "c9" and time T sign "u1c9" + T + key. Fewer
     * than two args throws ArrayIndexOutOfBoundsException. A null element becomes the text "null"
     * in the signed string but is put into the map as null.
     */
    private static Map<String, String> signParams(String... args) {
        Map<String, String> params = new HashMap<String, String>();

        // The time is read once so the signed value and the sent value match. A second
        // DateUtil.format call could fall on a different tick and make the server's recomputed
        // pkey differ.
        String ourTime = DateUtil.format(new Date());
        String keyStr = args[0] + args[1]
                        + ourTime
                        + personalKey3;
        String pkey = EncryptUtil.encrypt(keyStr);
        params.put("pkey", pkey);
        // These endpoints always get the time under "time", whatever the domain setting is.
        params.put("time", ourTime);

        params.put("uid", args[0]);
        params.put("courseID", args[1]);

        return params;
    }


    /**
     * With no parts, the url comes back unchanged. A null part is appended as the text "null",
     * because StringBuilder does that for a null String.
     */
    private static String appendParts(String url, String... parts) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }


    /**
     * Signs subject + ptime + personalKey3 and sends platformSource fixed to "1" plus the subject
     * ids.
     */
    public static String getCourseList(String subject) {
        String url;
        String reqMethod;
        Map<String, String> params;
        String pkeyStr;
        String pkey;
        String ptime;
        url = courseApiHost + courseListUrl;
        ptime = DateUtil.format(new Date());
        pkeyStr = subject + ptime + personalKey3;
        pkey = EncryptUtil.encrypt(pkeyStr);
        params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("subjectIDs", subject);
        // The time parameter's name depends on the configured domain. An exact match with this
        // literal sends "ptime", and any other value, including a missing property, sends "time".
        // The signature itself is the same in both cases.
        if ("@chinaacc.com".equals(AppConfig
                        .getInstance().getProperties().get("domain"))) {
            params.put("ptime", ptime);
        } else {
            params.put("time", ptime);
        }
        // A new Random on each call supplies a value that is sent but not signed.
        params.put("random", String.valueOf(new Random().nextLong()));
        reqMethod = StringUtil.buildUrl(url, params);
        return reqMethod;
    }


    /**
     * This is the only call signed with personalKey, over a fixed deviceID of "1": pkey =
     * encrypt("1" + ptime + personalKey).
     */
    public static String getMajor() {
        String url;
        String reqMethod;
        String ptime;
        String pkeyStr;
        String pkey;
        String deviceId = "1";
        Map<String, String> params = new HashMap<String, String>();
        url = courseApiHost + majorUrl;
        ptime = DateUtil.format(new Date());
        // The device id comes first and the key last; changing the order changes pkey.
        pkeyStr = deviceId + ptime + personalKey;
        pkey = EncryptUtil.encrypt(pkeyStr);
        params.put("pkey", pkey);
        params.put("ptime", ptime);
        params.put("deviceID", deviceId);
        params.put("random", String.valueOf(new Random().nextLong()));
        reqMethod = StringUtil.buildUrl(url, params);
        return reqMethod;
    }


    /**
     * Only selectCourse enters the signature; uid is sent unsigned.
     */
    public static String syncSelectCourse(String uid, String selectCourse) {
        String url;
        String ptime;
        String pkeyStr;
        String pkey;
        String reqStr;
        Map<String, String> params;
        url = courseApiHost + syncSelectCourseUrl;
        ptime = DateUtil.format(new Date());
        pkeyStr = selectCourse + ptime + personalKey3;
        pkey = EncryptUtil.encrypt(pkeyStr);
        params = new HashMap<String, String>();
        params.put("pkey", pkey);
        // The time always goes out as "ptime", with no domain check here.
        params.put("ptime", ptime);
        params.put("uid", uid);
        params.put("selectCourse", selectCourse);
        params.put("random", String.valueOf(new Random().nextLong()));
        reqStr = StringUtil.buildUrl(url, params);
        return reqStr;
    }

    /**
     * Signs the course ids with the time and personalKey3, and sends platformSource fixed to "1".
     */
    public static String getCoursePromotion(String courseId) {
        String url;
        String ptime;
        String pkeyStr;
        String pkey;
        String courseIDs = courseId;
        String platformSource = "1";
        Map<String, String> params;
        String reqStr;
        url = courseApiHost + coursePromotUrl;
        ptime = DateUtil.format(new Date());
        pkeyStr = courseIDs + ptime + personalKey3;
        pkey = EncryptUtil.encrypt(pkeyStr);
        params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("platformSource", platformSource);
        params.put("courseIDs", courseIDs);
        params.put("ptime", ptime);
        params.put("random", String.valueOf(new Random().nextLong()));
        reqStr = StringUtil.buildUrl(url, params);
        return reqStr;
    }

    /**
     * The signed string is uid + courseIDs + time + personalKey3, and the ids go out under the
     * lowercase key "courseids".
     */
    public static String deleteSelectCourse(String uid, String courseIDs) {
        String url;
        String pkeyStr;
        String pkey;
        String ptime;
        Map<String, String> params;
        String reqStr;
        url = courseApiHost + deleteSelectCourseUrl;
        params = new HashMap<String, String>();
        ptime = DateUtil.format(new Date());
        pkeyStr = uid + courseIDs + ptime
                + personalKey3;
        pkey = EncryptUtil.encrypt(pkeyStr);
        // Same rule as in getCourseList: an exact domain match gives "ptime", otherwise "time".
        if ("@chinaacc.com".equals(AppConfig
                        .getInstance().getProperties().get("domain"))) {
            params.put("ptime", ptime);
        } else {
            params.put("time", ptime);
        }
        params.put("pkey", pkey);
        params.put("uid", uid);
        params.put("courseids", courseIDs);
        params.put("random", String.valueOf(new Random().nextLong()));
        reqStr = StringUtil.buildUrl(url, params);
        return reqStr;
    }


    /**
     * Reverses the usual order: personalKey3 comes first, followed by time, uid and courseIDs.
     * Copying another method's concatenation here would produce a different pkey.
     */
    public static String submitCourseOrder(String uid, String courseIDs) {
        String ptime;
        String reqStr;
        Map<String, String> params = new HashMap<String, String>();
        ptime = DateUtil.format(new Date());
        String keyStr = personalKey3 + ptime
                + uid + courseIDs;
        String encodeStr = EncryptUtil.encrypt(keyStr);
        params.put("pkey", encodeStr);
        params.put("uid", uid);
        params.put("courseids", courseIDs);
        params.put("random", String.valueOf(new Random().nextLong()));
        // The time key follows the same domain rule as getCourseList and deleteSelectCourse.
        if ("@chinaacc.com".equals(AppConfig
                        .getInstance().getProperties().get("domain"))) {
            params.put("ptime", ptime);
        } else {
            params.put("time", ptime);
        }
        reqStr = StringUtil.buildUrl(courseApiHost +
                courseOrderUrl, params);
        return reqStr;
    }


    /**
     * subject and body are the same fixed literal. notifyUrl is host + payReturnUrl and is sent as
     * an ordinary parameter.
     */
    public static String signCourse(String uid, String totalFee) {
        String url;
        String ptime;
        String subject = "CDEL_PRODUCT";
        String body = "CDEL_PRODUCT";
        String notifyUrl = courseApiHost + payReturnUrl;
        String pkeyStr;
        String pkey;
        Map<String, String> params;
        String sign;
        url = courseApiHost + signUrl;
        ptime = DateUtil.format(new Date());
        // The signed string is subject + totalFee + time + personalKey3. uid and notifyUrl are
        // sent unsigned.
        pkeyStr = subject + totalFee + ptime + personalKey3;
        pkey = EncryptUtil.encrypt(pkeyStr);
        params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("ptime", ptime);
        params.put("uid", uid);
        params.put("subject", subject);
        params.put("body", body);
        params.put("totalFee", totalFee);
        params.put("notifyUrl", notifyUrl);
        params.put("random", String.valueOf(new Random().nextLong()));
        sign = StringUtil.buildUrl(url, params);
        return sign;
    }

    /**
     * The time precedes uid in this signature: encrypt(ptime + uid + personalKey3).
     */
    public static String openCourse(String uid) {
        String url;
        String pkeyStr;
        String ptime;
        String pkey;
        Map<String, String> params;
        String reqStr;
        url = courseApiHost + openCourseUrl;
        ptime = DateUtil.format(new Date());
        pkeyStr = ptime + uid + personalKey3;
        pkey = EncryptUtil.encrypt(pkeyStr);
        params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("ptime", ptime);
        params.put("uid", uid);
        params.put("random", String.valueOf(new Random().nextLong()));
        reqStr = StringUtil.buildUrl(url, params);
        return reqStr;
    }


    /**
     * Signs courseEduID + ptime + personalKey3 and always names the time "ptime".
     */
    public static String getRecruitPlan(String courseEduID) {
        String url;
        String ptime;
        String pkeyStr;
        String pkey;
        Map<String, String> params;
        String reqStr;
        url = courseApiHost + recruitPlanUrl;
        ptime = DateUtil.format(new Date());
        pkeyStr = courseEduID + ptime + personalKey3;
        pkey = EncryptUtil.encrypt(pkeyStr);
        params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("ptime", ptime);
        params.put("courseEduID", courseEduID);
        params.put("random", String.valueOf(new Random().nextLong()));
        reqStr = StringUtil.buildUrl(url, params);
        return reqStr;
    }


    /**
     * Adds no random value, sets flag to a fixed "1", and always sends the time as "time".
     */
    public static String payUnion(String sid, String orderId, String totalMoney) {
        String ptime;
        String pkey;
        Map<String, String> params = null;
        ptime = DateUtil.format(new Date());
        // The signing order is orderId, totalMoney, sid, time and then the key. The map keys use
        // "orderID" and "totalMoney" for the same values.
        String keyStr = orderId + totalMoney
                + sid + ptime + personalKey3;
        pkey = EncryptUtil.encrypt(keyStr);
        params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("time", ptime);
        params.put("sid", sid);
        params.put("orderID", orderId);
        params.put("totalMoney", totalMoney);
        params.put("flag", "1");
        String url = StringUtil.buildUrl(courseApiHost +
                unionPayUrl, params);
        return url;
    }


    /**
     * The time sits between sid and exterNalId in the signed string.
     */
    public static String notifyUnion(String sid, String exterNalId) {
        String url;
        String ptime;
        String pkeyStr;
        String pkey;
        Map<String, String> params;
        String reqStr;
        url = courseApiHost + unionNotifyUrl;
        ptime = DateUtil.format(new Date());
        pkeyStr = sid + ptime + exterNalId + personalKey3;
        pkey = EncryptUtil.encrypt(pkeyStr);
        params = new HashMap<String, String>();
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("pkey", pkey);
        params.put("time", ptime);
        params.put("sid", sid);
        params.put("exterNalId", exterNalId);
        reqStr = StringUtil.buildUrl(url, params);
        return reqStr;
    }
    
    
	/**
	 * 充值卡充值接口
	 */
	public static String rechargeCard(String uid,String userName,String cardNum) {
		// Signed as userName + cardNum + uid + time + personalKey3, and sent with "time" and no
		// random value.
		String url;
		String ptime;
		String pkey;
		Map<String, String> params;
		String reqStr;
		url=courseApiHost+rechargeCardUrl;
		ptime=DateUtil.format(new Date());
		String keyStr=userName+cardNum+uid+ptime+personalKey3;
		pkey=EncryptUtil.encrypt(keyStr);		
		params=new HashMap<String, String>();
		params.put("pkey", pkey);
		params.put("uid", uid);
		params.put("cardNum", cardNum);
		params.put("userName", userName);		
		params.put("time", ptime);
		reqStr=StringUtil.buildUrl(url, params);
		return reqStr;
	}
}
