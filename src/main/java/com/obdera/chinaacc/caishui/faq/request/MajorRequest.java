/*
 * Requests a major's course list with a GET whose URL joins the courseapi and
 * COURSE_MAJOR_INTERFACE properties and appends params. The reply is parsed into chapters, one per
 * coursesMsg entry, each holding page items built from its subjectList. A null response or a
 * thrown exception is logged where caught and reported to the error listener.
 */
package com.obdera.chinaacc.caishui.faq.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.app.entity.PageItem;
import com.obdera.chinaacc.caishui.app.request.ParamsRequest;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.db.DatabaseManager;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MajorRequest extends ParamsRequest<List<Chapter>> {
	public MajorRequest(Map<String, String> params, Response.ErrorListener errorListener,
			Response.Listener<List<Chapter>> listener) {
		// StringUtil.buildUrl merges params into the address, so every request parameter travels
		// in the query of the GET.
		super(Method.GET, StringUtil.buildUrl(
				AppConfig.getInstance().getProperties().getProperty("courseapi")
						+ AppConfig.getInstance().getProperties()
								.getProperty("COURSE_MAJOR_INTERFACE"), params),
				errorListener, listener);
	}

	@Override
	protected Response<List<Chapter>> parseNetworkResponse(NetworkResponse response) {
		try {
			List<Chapter> result = null;
			if (response != null) {
				// Decoded with the platform default charset; unlike the other list requests, the
				// header charset is not consulted.
				String jsonString = new String(response.data);
				result = parseCourses(jsonString);
			}
			// parseCourses always returns a list, so the error branch is hit only for a null
			// response; an unrecognised reply still succeeds with an empty list.
			return result == null ? Response.<List<Chapter>>error(new VolleyError())
					: Response.success(result,
							HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			Logger.log("MajorRequest", e.getMessage());
			return Response.error(new VolleyError(e));
		}
	}

	/**
	 * Only the JSONObject constructor here throws JSONException, so malformed text yields an empty
	 * list instead of an error.
	 */
	public List<Chapter> parseCourses(String jsonText) {
		List<Chapter> chapterList = new ArrayList<Chapter>();
		try {
			JSONObject json = new JSONObject(jsonText);

			if (json.has("coursesMsg")) {

				JSONArray chapterJSONArray = json.optJSONArray("coursesMsg");

				for (int i = 0; i < chapterJSONArray.length(); i++) {

					JSONObject chapterJSON = chapterJSONArray.optJSONObject(i);

					// Entries that are not objects are skipped, but i still advances, so chapter
					// orders can have gaps, for example 0, 2, 3.
					if (chapterJSON == null) {
						continue;
					}

					Chapter chapter = new Chapter();
					List<PageItem> pageItemList = new ArrayList<PageItem>();

					chapter.setName(chapterJSON.optString(""));
					chapter.setTitle(chapterJSON.optString("courseEduName"));
					// Orders record position: entry i of coursesMsg gets order i, and subject j
					// gets duration j, so the third subject of a chapter has duration 2.
					chapter.setOrder(i);

					JSONArray pageItemJSONArray = chapterJSON
							.optJSONArray("subjectList");

					for (int j = 0; j < pageItemJSONArray.length(); j++) {
						JSONObject pageItemJSON = pageItemJSONArray
								.optJSONObject(j);

						PageItem pageItem = new PageItem();

						pageItem.setName(pageItemJSON.optString(""));
						// Subject fields are stored in the PageItem slots: eduSubjectName becomes
						// type, mobileTitle becomes localPath, courseID becomes url and boardID
						// becomes cover.
						pageItem.setType(pageItemJSON
								.optString("eduSubjectName"));
						pageItem.setLocalPath(pageItemJSON
								.optString("mobileTitle"));
						pageItem.setUrl(pageItemJSON.optString("courseID"));
						pageItem.setCover(pageItemJSON.optString("boardID"));
						pageItem.setDuration(j);
						pageItemList.add(pageItem);
					}

					chapter.setItems(pageItemList);
					chapterList.add(chapter);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return chapterList;
	}

}
