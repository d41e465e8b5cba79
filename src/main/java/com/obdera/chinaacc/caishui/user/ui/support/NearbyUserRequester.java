/*
 * Builds signed GET requests to the location and course APIs and queues them on the application's
 * Volley queue. Each reply or failure goes to one of three DataCallback fields through the small
 * listener classes in this package, so the matching setter must run first. postLocation and
 * fetchNearbyUsers sign the token, latitude, longitude, time and PERSONAL_KEY1 with EncryptUtil.
 * fetchSubjectUsers signs pid, the current formatted time and PERSONAL_KEY3. Parameters go to
 * StringUtil.buildUrl with the base URL, because no request body is sent.
 */
package com.obdera.chinaacc.caishui.user.ui.support;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.model.CourseResource;
import com.obdera.chinaacc.caishui.faq.ui.widget.DataCallback;
import com.obdera.chinaacc.caishui.user.data.CourseListRequest;
import com.obdera.chinaacc.caishui.user.data.LocationListRequest;
import com.obdera.chinaacc.caishui.user.model.LocationResult;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfo;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 列表的服务请求
 * 
 */
public class NearbyUserRequester {
	/**
	 * Queue tag for postLocation and fetchNearbyUsers; fetchSubjectUsers is queued without it.
	 */
	private String tag = NearbyUserRequester.class.getSimpleName();
	private AppPreferences userInfo = AppPreferences.getInstance();
	DataCallback<JSONObject> locationListener;
	DataCallback<LocationResult> userListener;
	DataCallback<List<CourseResource>> courseListener;

	public void setLocationListener(DataCallback<JSONObject> locationListener) {
		this.locationListener = locationListener;
	}

	public void setUserListener(DataCallback<LocationResult> userListener) {
		this.userListener = userListener;
	}

	public void setCourseListener(
			DataCallback<List<CourseResource>> courseListener) {
		this.courseListener = courseListener;
	}

	public void postLocation(BDLocation location, Activity activity,
			Properties appProperties) {
		Map<String, String> postParams = new HashMap<String, String>();
		double longitude = location.getLongitude();
		double latitude = location.getLatitude();
		String time = location.getTime() + "";
		// Doubles concatenate with the same Java conversion as the "latitude" and "longitude"
		// parameters below, so the signed text matches the values sent.
		String pkey = EncryptUtil.encrypt(PageExtra.getToken() + latitude
				+ longitude + time
				+ appProperties.getProperty("PERSONAL_KEY1"));
		postParams.put("pkey", pkey);
		postParams.put("uid", PageExtra.getToken());
		postParams.put("username", PageExtra.getSid());
		postParams.put("fullname",
				userInfo.getFullName(PageExtra.getToken()));
		postParams.put("iconUrl",
				userInfo.getImageUrl(PageExtra.getToken()));
		postParams.put("latitude", location.getLatitude() + "");
		postParams.put("longitude", location.getLongitude() + "");
		postParams.put("time", location.getTime() + "");
		// The enable flag is "1" only when AppPreferences marks this token as a nearby user,
		// otherwise "0".
		if (userInfo.isNearbyUser(PageExtra.getToken())) {
			postParams.put("enable", "1");
		} else {
			postParams.put("enable", "0");
		}
		postParams.put("appkey", DeviceInfo.getAppKey(activity));
		
		// The full address is the "locationapi" property followed by the "UPDATE_LOCATION"
		// property.
		String locationUrl = appProperties.getProperty("locationapi")
				+ appProperties.getProperty("UPDATE_LOCATION");
		locationUrl = StringUtil.buildUrl(locationUrl, postParams);
		// With a null JSON body, Volley's JsonObjectRequest sends a GET, so everything travels in
		// the URL built above.
		JsonObjectRequest request = new JsonObjectRequest(locationUrl, null,
				new NearbyResponseListener(
				NearbyUserRequester.this), new NearbyErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request, tag);
	}

	public void fetchNearbyUsers(BDLocation location, Activity activity,
			int start, int end, Properties appProperties) {
		Map<String, String> postParams = new HashMap<String, String>();
		double longitude = location.getLongitude();
		double latitude = location.getLatitude();
		String time = location.getTime() + "";
		// Same signature as postLocation, so a caller must supply the same location time that is
		// sent as "time".
		String pkey = EncryptUtil.encrypt(PageExtra.getToken() + latitude
				+ longitude + time
				+ appProperties.getProperty("PERSONAL_KEY1"));
		postParams.put("pkey", pkey);
		postParams.put("uid", PageExtra.getToken());
		postParams.put("latitude", location.getLatitude() + "");
		postParams.put("longitude", location.getLongitude() + "");
		postParams.put("time", location.getTime() + "");
		// The start and end bounds are sent as decimal strings; the caller decides the page range.
		postParams.put("pagestart", start + "");
		postParams.put("pageend", end + "");
		postParams.put("appkey", DeviceInfo.getAppKey(activity));
		String postUrl = appProperties.getProperty("locationapi")
				+ appProperties.getProperty("GET_LOCATION");
		postUrl = StringUtil.buildUrl(postUrl, postParams);
		LocationListRequest request = new LocationListRequest(Request.Method.GET,
				postUrl, new NearbyUserListListener(this),
				new NearbyUserErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request, tag);
	}

	public void fetchSubjectUsers(String pid) {
		Map<String, String> params = new HashMap<String, String>();
		// Time comes from the device clock at call time, and the same string is both signed and
		// sent, so the two always agree.
		String time = DateUtil.format(new Date());
		String pkey = EncryptUtil.encrypt(pid + time
				+ AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("uid", pid);
		String subjectUrl = AppConfig.getInstance().getProperties().getProperty("NEAR_BY_USER_SUBJECT");
		String postUrl = AppConfig.getInstance().getProperties().getProperty("courseapi")
				+ subjectUrl;
		postUrl = StringUtil.buildUrl(postUrl, params);
		CourseListRequest request = new CourseListRequest(postUrl,
				new CourseListResponseListener(this),
				new CourseListErrorListener(this));
		// Added without the tag, unlike the other two requests.
		BaseApplication.getInstance().addToRequestQueue(request);
	}
}
