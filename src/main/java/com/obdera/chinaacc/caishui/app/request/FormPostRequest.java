/*
 * Volley POST request whose form body is a map that callers fill through getParams() after
 * construction and before the request is queued.
 */
package com.obdera.chinaacc.caishui.app.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * String POST request whose form fields are put into its own params map after construction.
 */
public class FormPostRequest extends StringRequest {

    /**
     * Starts empty. Whatever entries it holds when Volley builds the body become the form fields.
     */
    private final Map<String, String> params = new HashMap<String, String>();

    public FormPostRequest(String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
    }

    /**
     * The mutable map sent as the form body.
     */
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Returns the field itself, not a copy, so puts made by the caller on this map are exactly
        // what gets encoded.
        return params;
    }
}
