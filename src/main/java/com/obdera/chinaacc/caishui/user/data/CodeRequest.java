/*
 * Volley string request that delivers only the code field of a JSON reply, using StringRequest's
 * GET constructor.
 */
package com.obdera.chinaacc.caishui.user.data;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeRequest extends StringRequest {

    public CodeRequest(String url, Listener<String> listener,
                       ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    protected void deliverResponse(String response) {
        // Stays empty when the body is not JSON or has no code field, so the listener receives ""
        // rather than the raw body.
        String code = "";
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("code")) {
                code = root.getString("code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.deliverResponse(code);
    }
}
