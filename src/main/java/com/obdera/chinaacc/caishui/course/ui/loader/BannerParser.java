/*
 * Turns a JSON reply into a list of banner links, one CourseLink per element of the "resulturl"
 * array. handle is the LoadHandler entry point and passes straight to parseBanners, which copies
 * "imgurl" into the title and "linkurl" into the url of each link.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

import android.content.Context;

import com.obdera.chinaacc.caishui.course.model.CourseLink;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * @description : 广告数据解析
 */
class BannerParser implements LoaderFactory.LoadHandler {

	final LoaderFactory registry;

	BannerParser(LoaderFactory registry) {
		this.registry = registry;
	}

	@Override
	public Object handle(Context context, String[] param, Object rawData) {

		return parseBanners(context, param, rawData);
	}

	/**
	 * 解析广告数据
	 */
	public List<CourseLink> parseBanners(Context context, String[] param, Object rawData) {
		String jsonData = (String) rawData;
		List<CourseLink> banners = new ArrayList<CourseLink>();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray urlArray = jsonObject.optJSONArray("resulturl");
            // A reply without a "resulturl" array gives an empty list rather than null.
            if(null == urlArray){
            	return banners;
            }
            int length = urlArray.length();
            banners = new ArrayList<CourseLink>();
            for (int i = 0; i < length; i++) {
                JSONObject urlObj = urlArray.optJSONObject(i);
                CourseLink bannerLink = new CourseLink();
                bannerLink.setTitle(urlObj.optString("imgurl"));
                bannerLink.setUrl(urlObj.optString("linkurl"));
                banners.add(bannerLink);
            }
		} catch (Exception e) {
			// Malformed JSON is printed and swallowed, so the caller gets the links built before
			// the failure, or an empty list.
			e.printStackTrace();
		}
        return banners;
	}
}
