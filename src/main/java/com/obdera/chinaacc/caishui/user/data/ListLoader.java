/*
 * Loads a list through RequestFactory for the given RequestType2 and appends each successful page
 * to items, which callers read by position. The loader passes itself as both the success and the
 * error listener, so replies reach deliverResult through ResponseLoader.
 */
package com.obdera.chinaacc.caishui.user.data;

import com.android.volley.Request;
import com.obdera.chinaacc.caishui.course.ui.loader.RequestFactory;
import com.obdera.chinaacc.caishui.user.util.RequestApi.RequestType2;
import com.obdera.frame.activity.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据加载
 */
public class ListLoader<D> extends ResponseLoader<List<D>> {
    private RequestType2 source;

    protected final List<D> items = new ArrayList<D>();
    private String[] params;

    public ListLoader(RequestType2 source) {
        // No URL is given here because createRequest builds the request from source and params.
        super(BaseApplication.getInstance().getRequestQueue(), null);
        this.source = source;
    }

    /**
     * 获取对应项数量
     */
    public int getCount() {
        return items.size();
    }

    /**
     * 设置请求参数
     */
    public void setParams(String[] params) {
        // Read by createRequest when execute runs, so it must be set before execute.
        this.params = params;
    }

    @Override
    protected void onStart() {
        response = null;
    }

    /**
     * 获取对应项位置的内容
     */
    public final Object getItem(int position) {
        // An index at or beyond getCount throws IndexOutOfBoundsException from the list.
        if (position < 0) {
            throw new IllegalArgumentException(String.format(
                    "Can't return an item with a negative index: %d", position));
        }
        return items.get(position);
    }

    @Override
    public void deliverResult(List<D> result, Throwable error) {
        // Only appends. A null, empty or failed result leaves items as they were, and nothing in
        // this class clears items, so successive loads build up pages.
        if (result != null && !result.isEmpty() && error == null) {
            clearError();
            this.items.addAll(result);
        }
    }

    /**
     * 查看列表是否为空
     */
    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    protected Request<List<D>> createRequest() {
        return RequestFactory.getInstance().newRequest(BaseApplication.context, source, this, this, params);
    }
}
