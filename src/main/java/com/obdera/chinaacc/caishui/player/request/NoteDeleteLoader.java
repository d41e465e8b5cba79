/*
 * Deletes a note by sending a GET to a fully built URL; the parent decides success from the reply
 * code.
 */
package com.obdera.chinaacc.caishui.player.request;

import com.android.volley.Response;

/**
 * 删除笔记(GET，参数已在地址中)
 */
public class NoteDeleteLoader extends NoteResultRequest {

    public NoteDeleteLoader(String url, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }
}
