/*
 * Keeps the signed-in account in the frame_account SharedPreferences and reports new registrations
 * to the analytics endpoint. saveAccount stores the uid and name with submitted set to false, then
 * posts them. A reply accepted by FormRequest.isOk flips submitted to true, any other reply goes
 * to onSubmitFailed, and network errors go to RegisterErrorListener. save changes only the stored
 * name and leaves uid and submitted alone.
 */
package com.obdera.frame.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.FormRequest;

import java.util.Map;

/**
 * 保存账号，并把新注册的账号提交给统计接口
 * POST {analysisapi}{USER_REGISTER_SUBMIT_INTERFACE}：uid, username, appKey, mid, version, platform；回复{"code":"1"}
 */
public class RegisterPage {
    public static final String PATH_KEY = "USER_REGISTER_SUBMIT_INTERFACE";
    static final String PREFS_NAME = "frame_account";
    static final String TAG = "RegisterPage";
    private final Context context;

    public RegisterPage(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存账号
     */
    public void save(String account) {
        prefs().edit().putString("account", account).commit();
    }

    /**
     * 保存新注册的账号并提交
     */
    public void saveAccount(String uid, String userName) {
        prefs().edit().putString("uid", uid).putString("account", userName)
                .putBoolean("submitted", false).commit();
        Map<String, String> params = FormRequest.commonParams(context);
        // A null uid or name is sent as an empty string rather than left out.
        params.put("uid", uid == null ? "" : uid);
        params.put("username", userName == null ? "" : userName);
        FormRequest request = new FormRequest(FormRequest.buildUrl(PATH_KEY), params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String reply) {
                        if (FormRequest.isOk(reply)) {
                            prefs().edit().putBoolean("submitted", true).commit();
                        } else {
                            onSubmitFailed();
                        }
                    }
                }, new RegisterErrorListener(this));
        BaseApplication.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * 提交失败，账号保持未提交状态
     */
    void onSubmitFailed() {
        prefs().edit().putBoolean("submitted", false).commit();
        Logger.warn(TAG, "账号提交失败");
    }
}
