/*
 * Saves a note with a POST to the cwareapi base URL read from AppConfig, reusing the parent's code
 * check.
 */
package com.obdera.chinaacc.caishui.player.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.obdera.frame.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存笔记(POST cwareapi/Course/saveViewNodeContent)，调用方在 getParams() 返回的表中填写参数
 */
public class NoteUploadLoader extends NoteResultRequest {

    /**
     * Empty until the caller fills it; Volley encodes what getParams returns as the POST body, so
     * fill it before queuing the request.
     */
    private final Map<String, String> params = new HashMap<String, String>();

    public NoteUploadLoader(Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        super(Method.POST, AppConfig.getInstance().getProperties().getProperty("cwareapi")
                + "/Course/saveViewNodeContent", listener, errorListener);
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}
