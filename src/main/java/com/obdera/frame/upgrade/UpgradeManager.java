/*
 * Checks the server for a newer app version and either offers the download or reports that none is
 * needed. checkUpgrade queues a GET carrying FormRequest.commonParams under TAG. onReply validates
 * the JSON, marks the cache key as updated and compares versionCode with the installed version. A
 * newer version with a URL shows a dialog; otherwise, and also when the user declines, the check
 * listener gets the version name and URL. Failures go through onFailed to the error listener.
 * Listeners should be set before checkUpgrade; release cancels the request and closes the dialog.
 */
package com.obdera.frame.upgrade;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.caishui.R;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.CacheChecker;
import com.obdera.frame.listener.UpgradeCheckListener;
import com.obdera.frame.listener.UpgradeErrorListener;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.FormRequest;
import com.obdera.lib.util.DeviceInfo;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查新版本：有更高的versionCode时提示下载，否则回调UpgradeCheckListener
 * GET {analysisapi}{APP_UPGRADE_INTERFACE}?appKey&mid&version&platform
 * 回复：{"code":"1","versionCode":"2","versionName":"1.1","url":"http://...apk","content":"更新说明"}
 */
public class UpgradeManager {
    /**
     * 升级检查的缓存键
     */
    public static String CACHE_KEY = "APP_UPGRADE_INTERFACE";
    /**
     * Static, so every instance queues and cancels its requests under the same tag.
     */
    static final String TAG = "UpgradeManager";
    private final Context context;
    /**
     * 静默检查：没有新版本或出错时不提示
     */
    private final boolean silent;
    private UpgradeCheckListener checkListener;
    private UpgradeErrorListener errorListener;
    /**
     * Kept so that release can dismiss the dialog later.
     */
    private AlertDialog dialog;

    public UpgradeManager(Context context, boolean silent) {
        this.context = context;
        this.silent = silent;
    }

    public void setCheckListener(UpgradeCheckListener listener) {
        this.checkListener = listener;
    }

    public void setErrorListener(UpgradeErrorListener listener) {
        this.errorListener = listener;
    }

    public void checkUpgrade() {
        // The common parameters go into the GET URL's query, whereas FormRequest itself would post
        // them as a form body.
        String url = StringUtil.buildUrl(FormRequest.buildUrl("APP_UPGRADE_INTERFACE"),
                FormRequest.commonParams(context));
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String reply) {
                onReply(reply);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and HTTP failures reach onFailed with the Volley error's text.
                onFailed("升级检查失败：" + error);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request, TAG);
    }

    void onReply(String reply) {
        JSONObject json;
        // Text that is not JSON, or a code other than "1", counts as a failure and leaves the
        // cache key unmarked.
        try {
            json = new JSONObject(reply);
        } catch (JSONException e) {
            onFailed("升级信息无效");
            return;
        }
        if (!"1".equals(json.optString("code"))) {
            onFailed("升级信息无效：" + json.optString("code"));
            return;
        }
        // Marked as soon as the reply is valid and before the version test, so a check that finds
        // no upgrade still counts as updated.
        CacheChecker.markUpdated(CACHE_KEY);
        int latest;
        try {
            // A missing or non-numeric versionCode becomes 0 instead of failing the check.
            latest = Integer.parseInt(json.optString("versionCode").trim());
        } catch (NumberFormatException e) {
            latest = 0;
        }
        String versionName = json.optString("versionName");
        String url = json.optString("url");
        // Example: versionCode "2" against installed version 1 with a URL shows the dialog;
        // against installed version 2, or with an empty url, it is treated as no upgrade even when
        // the version is higher.
        if (latest > DeviceInfo.getVersion(context) && url.length() > 0) {
            showUpgradeDialog(versionName, url, json.optString("content"));
        } else {
            // silent only hides toasts; the listener below is still called.
            if (!silent) {
                ToastUtil.showToast(context, R.string.is_latest_version);
            }
            noUpgrade(versionName, url);
        }
    }

    /**
     * The context has to be able to show a dialog window, such as an Activity.
     */
    private void showUpgradeDialog(final String versionName, final String url, String content) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + versionName)
                .setMessage(content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        download(url);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        noUpgrade(versionName, url);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        noUpgrade(versionName, url);
                    }
                })
                .create();
        dialog.show();
    }

    private void download(String url) {
        // Hands the URL to whichever app handles ACTION_VIEW instead of downloading the file here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A URL that no app can open is only logged, and neither listener is called.
            Logger.error(TAG, "无法打开下载地址：" + url);
        }
    }

    /**
     * Passes the server's latest name and URL even when they are not newer than the installed
     * version.
     */
    private void noUpgrade(String versionName, String url) {
        if (checkListener != null) {
            checkListener.onResult(versionName, url);
        }
    }

    private void onFailed(String message) {
        // The log and the error listener get the detailed message; the toast shown when not silent
        // is generic.
        Logger.error(TAG, message);
        if (!silent) {
            ToastUtil.showToast(context, "检查更新失败");
        }
        if (errorListener != null) {
            errorListener.onError(message);
        }
    }

    /**
     * 取消未完成的检查，关闭提示框
     */
    public void release() {
        // Cancels by the shared TAG, so pending checks from every UpgradeManager are cancelled,
        // not only this one's.
        BaseApplication.getInstance().cancelPendingRequests(TAG);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
