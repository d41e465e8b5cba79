/*
 * Keeps the user's news subscription list as a JSON string in AppPreferences and works on it in
 * memory. parseSubscribeList turns that JSON into PageItems, toJson writes them back in the same
 * shape, and toggleSubscribe, getSubscribedIds and isAllUnsubscribed each reload the stored string
 * first. A PageItem carries subjectName in its local path, subjectID in its url and the subscribe
 * flag in enabled.
 */
package com.obdera.chinaacc.caishui.user.util;

import com.obdera.chinaacc.caishui.app.entity.PageItem;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SubscribeUtils {
	/**
	 * 本地已经订阅列表
	 */
	public static List<PageItem> loadLocalSubscribes() {
		// 本地订阅后的string
		String subscribeString = AppPreferences.getInstance().getNewsSubscribe();
		Logger.debug("local subscribeString", subscribeString);
		return parseSubscribeList(subscribeString);
	}

	/**
	 * 说明：解析后台的订阅列表，code=1 时读取 sublectList
	 */
	public static List<PageItem> parseSubscribeList(String json) {
		List<PageItem> resultList = new ArrayList<PageItem>();
		if (StringUtil.isNotEmpty(json)) {
			JSONObject jsonobject;
			try {
				jsonobject = new JSONObject(json);
				// Any code other than 1, malformed JSON or a missing sublectList array gives an
				// empty list.
				if (jsonobject.optInt("code") == 1) {
					resultList = new ArrayList<PageItem>();
					JSONArray objectUrls = jsonobject.getJSONArray("sublectList");
					for (int i = 0; i < objectUrls.length(); i++) {
						JSONObject jsonObject = objectUrls.optJSONObject(i);
						PageItem pageItem = new PageItem();
						pageItem.setLocalPath(jsonObject.optString("subjectName"));
						pageItem.setUrl(jsonObject.optString("subjectID"));
						// A missing flag defaults to 2, so only an explicit 0 marks a subject as
						// unsubscribed; optInt also reads the "1" and "0" strings that toJson
						// writes.
						pageItem.setEnabled(jsonObject.optInt("subscribeFlag", 2) != 0);
						resultList.add(pageItem);
					}
				}
			} catch (JSONException e) {
				Logger.error("NewsSubscribe", "parse Error.......");
				e.printStackTrace();
			}
		}
		return resultList;
	}

	/**
	 * 订阅/取消订阅
	 * 
	 * @param pageId
	 */
	public static void toggleSubscribe(String pageId) {
		List<PageItem> pageList = loadLocalSubscribes();
		for (PageItem pageItem : pageList) {
			// Every item with a matching id is flipped; an unknown id leaves the items unchanged,
			// but the list is still saved again in toJson's format.
			if (pageId.equals(pageItem.getUrl())) {
				pageItem.setEnabled(!pageItem.isEnabled());
			}
		}
		AppPreferences.getInstance().setNewsSubscribe(toJson(pageList));
	}

	/**
	 * 转JSON
	 */
	public static String toJson(List<PageItem> list) {
		JSONStringer s = new JSONStringer();
		try {
			// code is written as the string "1", which optInt in parseSubscribeList reads back as
			// 1.
			s.object().key("code").value("1").key("sublectList").array();
			for (PageItem pageItem : list) {
				s.object().key("subjectName").value(pageItem.getLocalPath()).key("subjectID")
						.value(pageItem.getUrl()).key("subscribeFlag").value(pageItem.isEnabled() ? "1" : "0")
						.endObject();
			}
			s.endArray().endObject();
		} catch (JSONException e) {

			e.printStackTrace();
			Logger.error("NewsUtils", "create Json Err--->," + e.getMessage());
			// An empty string saved from here reads back as an empty list in parseSubscribeList.
			return "";
		}
		return s.toString();
	}

	/**
	 * 获取所有订阅小页的id
	 * 
	 * @return
	 */
	public static String getSubscribedIds() {
		StringBuilder urlid = new StringBuilder();
		List<PageItem> subscribedPageList = loadLocalSubscribes();
		for (PageItem pageItem : subscribedPageList) {
			if (pageItem.isEnabled()) {
				urlid.append(pageItem.getUrl() + ",");
			}
		}
		String rest = urlid.toString();
		// Strips the trailing comma, so enabled ids a and b give "a,b"; with none enabled the
		// result is "".
		if (rest.length() > 1) {
			rest = rest.substring(0, rest.length() - 1);
		}
		return rest;
	}

	/**
	 * 当前小页是否全部取消过
	 * 
	 * @return
	 */
	public static boolean isAllUnsubscribed() {
		List<PageItem> subscribedPageList = loadLocalSubscribes();
		// Starts true only for a non-empty list and turns false at any enabled item, so an empty
		// or missing list does not count as all unsubscribed.
		boolean b = (subscribedPageList.size() != 0);
		for (PageItem pageItem : subscribedPageList) {
			if (pageItem.isEnabled()) {
				b = false;
			}
		}
		return b;
	}
	
	/**
	 * 解析时间
	 * @param text
	 * @return
	 */
	public static String decodeText(String text){
		String res="";
		try {
			// A date string that fails to parse or format gives "" instead of an exception.
			res = DateUtil.format(DateUtil.parse(text));
		} catch (Exception e) {
		}
		return res;
	}
}
