/*
 * Coordinates learning-record sync for the current token and course, plus the class-order refresh.
 * uploadHistory posts unsynced records when its cache key has expired. UploadSuccessListener then
 * marks that key and calls fetchRecord, which downloads records for HistoryDao to handle.
 * updateClassSequence runs on its own, gated by a separate cache key. The listener classes keep a
 * reference to this object and read userManager and courseManager.
 */
package com.obdera.chinaacc.caishui.course.upload;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.request.BaseCourseRequest;
import com.obdera.chinaacc.caishui.course.history.HistoryDao;
import com.obdera.chinaacc.caishui.course.history.HistoryRecord;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.chinaacc.caishui.user.util.RequestApi.RequestType2;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.CacheChecker;
import com.obdera.lib.util.NetworkUtil;

import java.util.List;

/**
 * 历史记录处理Manager
 * 用于获取学习记录，更新课程顺序
 *
 */
public class UploadHistoryUtil {

    /**
     * These two fields are package-visible because the listener classes in this package build
     * cache keys and reset sync status through them.
     */
    RequestApi userManager;
    HistoryDao courseManager;
    private Context context;
    /**
     * The upload listeners are created once and reused by every uploadHistory call.
     */
    private Response.Listener<String> uploadSuccessListener = new UploadSuccessListener(this);
    private Response.ErrorListener uploadErrorListener = new UploadErrorListener(this);

    public UploadHistoryUtil(Context context) {
        this.context = context;
        userManager = new RequestApi(this.context);
        courseManager = new HistoryDao(this.context);
    }

    /**
     * 上传本课程未同步的学习记录(一天一次)，成功后 UploadSuccessListener 记下时间并取回服务器的记录
     */
    public void uploadHistory() {
        // The key joins the upload URL, the token and the course id, so each user-and-course pair
        // is throttled on its own. UploadSuccessListener rebuilds this exact string to mark it, so
        // the two must stay identical.
        String key = userManager.buildUrl(RequestType2.History_Upload) + PageExtra.getToken()
                + PageExtra.getCourseId();
        if (NetworkUtil.isNetworkAvailable(context) && CacheChecker.isExpired(1, key)) {
            List<HistoryRecord> records = courseManager.loadUnsyncedBySubject(PageExtra.getToken(),
                    PageExtra.getCourseId());
            // The JSON is stored on the shared enum constant, and buildRequest reads it on the
            // next line. The args must therefore be set before buildRequest is called.
            RequestType2.History_Upload.setArgs(new String[] { courseManager.buildSyncJson(records) });
            BaseApplication.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST,
                    userManager.buildRequest(RequestType2.History_Upload), uploadSuccessListener, uploadErrorListener));
        }
    }

    /**
     * 获取学习记录
     */
    final void fetchRecord() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            String url = userManager
                    .buildRequest(RequestType2.Get_Record);
            // The arguments follow the constructor's parameter types in order: context, URL, error
            // listener, success listener.
            GetRecordRequest request = new GetRecordRequest(context, url, new FetchRecordErrorListener(this), new FetchRecordSuccessListener(this));
            BaseApplication.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * 缓存过期时更新课程顺序
     */
    public void updateClassSequence() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // This key is checked with period 7, while the upload key uses period 1.
            if (CacheChecker.isExpired(7,
                    userManager.buildUrl(RequestType2.Class_Sequence))) {
                String url = userManager
                        .buildRequest(RequestType2.Class_Sequence);
                ClassSequenceRequest request = new ClassSequenceRequest(context,
                        url, new ClassSequenceErrorListener(this),
                        new ClassSequenceSuccessListener(this));
                BaseApplication.getInstance().addToRequestQueue(request);
            }
        }
    }

    /**
     * Volley calls parseNetworkResponse while processing the response. Here the decoded body is
     * handed to HistoryDao's Get_Record handler. Handler exceptions are only printed and success
     * is still returned, so FetchRecordSuccessListener runs even when handling failed.
     */
    private class GetRecordRequest extends BaseCourseRequest<Object> {

        public GetRecordRequest(Context context, String TAG, Response.ErrorListener listener, Response.Listener<Object> errorListener) {
            super(context, TAG, listener, errorListener);
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            try {
                courseManager
                        .getHandler(RequestType2.Get_Record).handle(
                        context, null, decodeResponse(response));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Response.success(
                    new Object(),
                    HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    /**
     * This works like GetRecordRequest but with the Class_Sequence handler. Because success is
     * reported even when the handler throws, the cache entry is still marked updated.
     */
    private class ClassSequenceRequest extends BaseCourseRequest<Object> {

        public ClassSequenceRequest(Context context, String TAG, Response.ErrorListener listener, Response.Listener<Object> errorListener) {
            super(context, TAG, listener, errorListener);
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            try {
                courseManager
                        .getHandler(RequestType2.Class_Sequence).handle(
                        context, null, decodeResponse(response));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Response.success(
                    new Object(),
                    HttpHeaderParser.parseCacheHeaders(response));
        }
    }
}
