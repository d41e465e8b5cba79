/*
 * Converts between sets of CartItem and the JSON text that CartStore keeps in preferences: an
 * object whose "list" array holds one object per item. Also builds store keys and comma-joined id
 * lists.
 */
package com.obdera.chinaacc.caishui.shopping.cart;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Json解析
 */

public class CartJson {

	/**
	 * Appends an underscore after every part, including the last: joinKeys("u1", "N") gives
	 * "u1_N_", and no arguments gives an empty string.
	 */
	public static String joinKeys(String... paramVarArgs) {
		StringBuilder localStringBuilder = new StringBuilder();
		for (String str : paramVarArgs) {
			localStringBuilder.append(str).append("_");
		}
		return localStringBuilder.toString();
	}

	public static <T> List<T> toList(Set<T> paramSet) {
		ArrayList<T> localArrayList = new ArrayList<T>(paramSet);
		return localArrayList;
	}

	/**
	 * Any failure ends the loop inside the try and returns the items parsed so far; this covers an
	 * empty or malformed string, a missing key or a non-numeric price, so "" yields an empty set.
	 */
	public static Set<CartItem> parseItems(String json) {
		Set<CartItem> localSet = new HashSet<CartItem>();
		try {
			JSONArray items = new JSONObject(json).getJSONArray("list");
			int length = items != null ? items.length() : 0;
			for (int i = 0; i < length; i++) {
				JSONObject localJSONObject2 = (JSONObject) items.get(i);
				CartItem cartItem = new CartItem();
				// The course id is trimmed, so " 101" and "101" collapse into one set entry.
				cartItem.setCourseId(localJSONObject2.getString("courseId").trim());
				// Price is read as a string and converted, while toJson writes it as a number.
				cartItem.setPrice(Integer.parseInt(localJSONObject2
						.getString("price")));
				cartItem.setTitle(localJSONObject2.getString("title"));
				cartItem.setSubjectId(localJSONObject2.getInt("subjectID"));
				cartItem.setSubjectName(localJSONObject2.getString("subjectName") == null ? 
					 "" : localJSONObject2.getString("subjectName"));
				cartItem.setSubCourseName(localJSONObject2.getString("subCourseName") == null ? 
					 "" : localJSONObject2.getString("subCourseName"));
				localSet.add(cartItem);
			}
		} catch (Exception localException) {
		}
		return localSet;
	}

	public static String toJson(Set<CartItem> items) {
		// A null set serializes to "", which parseItems reads back as an empty set.
		String json = "";
		if (items == null) {
			json = "";
		} else {
			JSONStringer localJSONStringer = new JSONStringer();
			try {
				localJSONStringer.object().key("list").array();
				for (CartItem cartItem : items) {
					localJSONStringer.object().key("courseId")
							.value(cartItem.getCourseId().trim())
							.key("subjectID").value(cartItem.getSubjectId())
							.key("price").value(cartItem.getPrice()).key("title")
							.value(cartItem.getTitle().trim()).key("subjectName")
							.value(cartItem.getSubjectName() == null ? 
									"" : cartItem.getSubjectName())
									.key("subCourseName")
							.value(cartItem.getSubCourseName() == null ?
									"" : cartItem.getSubCourseName())
							.endObject();
				}
				localJSONStringer.endArray().endObject();
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
			json = localJSONStringer.toString();
		}
		return json;
	}

	/**
	 * Produces comma-separated ids with the trailing comma cut: ids "a" and "b" give "a,b", and an
	 * empty list gives "".
	 */
	public static String joinCourseIds(List<CartItem> list) {
		StringBuilder sb = new StringBuilder();
		for (CartItem item : list) {
			sb.append(item.getCourseId());
			sb.append(",");
		}
		String str = sb.toString();
		if (str.endsWith(",")) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}
}
