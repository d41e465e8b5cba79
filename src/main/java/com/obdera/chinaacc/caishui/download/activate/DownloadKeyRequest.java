/*
 * GET request for a package's download key, whose URL is the cwareapi property plus the endpoint
 * path, with the given parameters. buildParams collects the package's courseware ids without
 * repeats and in first-seen order, joins them with commas, and signs them together with the user
 * and the current time. The caller passes that map to the constructor along with its listeners.
 */
package com.obdera.chinaacc.caishui.download.activate;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.importer.PackageCourse;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 获取课程包的下载授权：GET cwareapi/Course/getDownloadKey?uid&cwareIDs&ptime&Pkey，
 * 应答 {"code":"1","cwareID":"授权的课件"}，由 DownloadKeyResponseListener 处理
 */
public class DownloadKeyRequest extends StringRequest {

    public DownloadKeyRequest(Map<String, String> params, Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
        super(Method.GET, StringUtil.buildUrl(AppConfig.getInstance().getProperties().getProperty("cwareapi")
                + "/Course/getDownloadKey", params), listener, errorListener);
    }

    /**
     * 请求参数：包中全部课件ID(逗号分隔)和用户
     */
    public static Map<String, String> buildParams(List<PackageCourse> courses, String uid) {
        // The LinkedHashSet drops repeated ids but keeps order, so courses with ids 5, 7, 5 give
        // "5,7".
        LinkedHashSet<String> ids = new LinkedHashSet<String>();
        for (PackageCourse course : courses) {
            ids.add(course.getCwareId());
        }
        StringBuilder cwareIds = new StringBuilder();
        for (String id : ids) {
            // A comma is added only between ids, so one id gives no comma and an empty course list
            // gives an empty string.
            if (cwareIds.length() > 0) {
                cwareIds.append(',');
            }
            cwareIds.append(id);
        }
        Properties props = AppConfig.getInstance().getProperties();
        String ptime = DateUtil.formatDate(new Date());
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cwareIDs", cwareIds.toString());
        params.put("ptime", ptime);
        // The key covers uid, the joined id string and ptime in that order, so editing any of
        // these params after signing makes them disagree with Pkey.
        params.put("Pkey", EncryptUtil.encrypt(uid + cwareIds + ptime + props.getProperty("PERSONAL_KEY1")));
        return params;
    }
}
