/*
 * Uploads all unsynced scores of a user in a single blocking form POST and marks them synced in
 * AnswerStore only after the server accepts them. It returns true when there was nothing to send
 * or the upload succeeded. It returns false on a non-200 status, a reply code other than "1", or
 * any exception, and the unsynced records are left for a later call.
 */
package com.obdera.chinaacc.caishui.exam.task;

import android.content.Context;

import com.obdera.chinaacc.caishui.exam.database.AnswerStore;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * 上传未同步的成绩记录。POST examapi + EXAM_QZ_SCORE_SUBMIT_INTERFACE，表单 userID, pkey, time,
 * platformSource, scores（JSON 数组）；回复 {"code":"1"} 后记录标为已同步。在工作线程调用
 */
public class ScoreHistorySubmitTask {

    private Context context;

    public ScoreHistorySubmitTask(Context context) {
        this.context = context;
    }

    /** Returns true when nothing is left to upload. */
    public boolean submit(String userId) {
        AnswerStore store = new AnswerStore(context);
        try {
            JSONArray scores = store.listUnsyncedScores(userId);
            // An empty list returns true without opening a connection.
            if (scores.length() == 0) {
                return true;
            }
            Properties props = AppConfig.getInstance().getProperties();
            String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // pkey is computed on every call from the user id, today's date as yyyy-MM-dd and a
            // configured property, so it changes from day to day. The same date string is also
            // sent as the time field.
            String pkey = EncryptUtil.encrypt(userId + time + props.getProperty("PERSONAL_KEY4"));
            String body = "userID=" + URLEncoder.encode(userId, "UTF-8") + "&pkey=" + URLEncoder.encode(pkey, "UTF-8")
                    + "&time=" + time + "&platformSource=1&scores=" + URLEncoder.encode(scores.toString(), "UTF-8");
            URL url = new URL(props.getProperty("examapi") + props.getProperty("EXAM_QZ_SCORE_SUBMIT_INTERFACE"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200 counts as a failure, and no record is marked.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return false;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int len;
            // read returns -1 at the end of the stream, so the loop stops on any count that is not
            // above zero.
            while ((len = in.read(b)) > 0) {
                buffer.write(b, 0, len);
            }
            in.close();
            conn.disconnect();
            if (!"1".equals(new JSONObject(buffer.toString("UTF-8")).optString("code"))) {
                return false;
            }
            // Records are marked one by one by their paperScoreID. If an exception occurs partway,
            // the method returns false and the records marked before it stay marked.
            for (int i = 0; i < scores.length(); i++) {
                store.markSynced(scores.getJSONObject(i).getInt("paperScoreID"));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
