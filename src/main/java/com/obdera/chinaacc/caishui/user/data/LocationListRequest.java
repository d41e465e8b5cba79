/*
 * Parses a location list reply into a LocationResult. On code "1" each listLocation entry becomes
 * a UserLocation, and only entries whose enable is "1" are kept. Any other code stores the
 * server's msg instead. Decoding or JSON errors become a Volley ParseError.
 */
package com.obdera.chinaacc.caishui.user.data;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.app.request.ParamsRequest;
import com.obdera.chinaacc.caishui.user.model.LocationResult;
import com.obdera.chinaacc.caishui.user.model.UserLocation;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationListRequest extends ParamsRequest<LocationResult> {
    public LocationListRequest(int method, String url,
                               Listener<LocationResult> listener, ErrorListener errorListener) {
        super(method, url, errorListener, listener);
    }

    @Override
    protected Response<LocationResult> parseNetworkResponse(
            NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            JSONObject jsonObject = new JSONObject(jsonString);
            LocationResult result = new LocationResult();
            // A missing code field throws JSONException and fails the whole request.
            String code = jsonObject.getString("code");
            result.setCode(code);

            if ("1".equals(code)) {// 完成
                JSONArray jArrays = jsonObject.getJSONArray("listLocation");
                List<UserLocation> locations = new ArrayList<>();
                for (int i = 0; i < jArrays.length(); i++) {
                    // Every field is read with getString, so a single entry lacking any of the six
                    // keys fails the whole response rather than only that entry.
                    JSONObject jObject = jArrays.getJSONObject(i);
                    UserLocation loc = new UserLocation();
                    String createTime = jObject.getString("createtime");
                    String username = jObject.getString("username");
                    String location = jObject.getString("location");
                    String enable = jObject.getString("enable");
                    String userId = jObject.getString("userid");
                    String iconUrl = jObject.getString("iconUrl");
                    loc.setCreateTime(createTime);
                    loc.setUsername(username);
                    loc.setLocation(location);
                    loc.setEnable(enable);
                    loc.setUserId(userId);
                    loc.setIconUrl(iconUrl);
                    // For example, entries with enable "1", "0" and "1" give a list of two. Any
                    // value other than "1" is dropped.
                    if ("1".equals(enable)) {
                        locations.add(loc);
                    }
                }
                result.setLocations(locations);
            } else {
                // In this branch locations stays null, so callers must check the code before
                // reading it. A missing msg key also raises a ParseError.
                result.setMsg(jsonObject.getString("msg"));
            }
            return Response.success(result,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

}
