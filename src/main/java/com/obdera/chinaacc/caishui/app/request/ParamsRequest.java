/*
 * Generic base class for Volley requests that accepts any HTTP method, passes each delivered
 * result to a typed listener, and returns a per-request header map that starts empty.
 */
package com.obdera.chinaacc.caishui.app.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description 带参网络请求基类
 */
public abstract class ParamsRequest<T> extends Request<T> {

    private Response.Listener<T> listener;
    private Map<String, String> headers;

    public ParamsRequest(int method, String httpUrl,
            Response.ErrorListener errorListener, Response.Listener<T> listener) {
        super(method, httpUrl, errorListener);
        this.listener = listener;
        headers = new HashMap<String, String>();
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * The same map instance is returned on every call, so entries put into it are sent with the
     * request.
     */
    @Override
    public Map<String, String> getHeaders() {
        // 此处可添加请求头信息
        return this.headers;
    }
}
