/*
 * Exercises the study-report screen against the stub server. upload posts exam scores the way the
 * score upload does, and open builds BaoGaoActivity and waits until the score shows. drawn renders
 * a chart into an off-screen canvas that records texts and stroked paths, and reportCalls counts
 * the /report/ requests the server has logged. The test checks the first render, then that a
 * second open inside the cache period sends no report request, then that backdating the cache
 * stamps refetches all six endpoints.
 */
package com.obdera.chinaacc.caishui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.host.Host;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Report part: the study report of a course from the six report endpoints, drawn, cached and refreshed. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    /** Hands a finished paper of the course to the server, as the exam's score upload does. */
    static void upload(int id, String results) throws Exception {
        // id sets both paperScoreID and the last digit of the createTime seconds, so ids 1 to 9
        // give distinct times such as 10:00:01. results needs at least two characters, each
        // inserted raw as a question result; for example, "10" gives 7011 result 1 and 7012 result
        // 0.
        String scores = "[{\"paperScoreID\":" + id + ",\"siteCourseID\":\"101\",\"paperViewID\":\"5301\","
                + "\"createTime\":\"2024-01-01 10:00:0" + id + "\",\"questions\":[{\"questionID\":\"7011\",\"result\":"
                + results.charAt(0) + "},{\"questionID\":\"7012\",\"result\":" + results.charAt(1) + "}]}]";
        // Goes straight to the stub with HttpURLConnection, bypassing the app's request queue and
        // main looper, so the upload is finished before any screen opens.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + "/exam/scoreSubmit").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Form-encoded body; scores is URL-encoded because the JSON holds quotes, braces and
            // colons.
            out.write(("userID=1001&scores=" + URLEncoder.encode(scores, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and blocks until the reply arrives.
        assertEquals(200, c.getResponseCode());
    }

    static long reportCalls() {
        // Counts over the request log of the current server, so counts can be compared only within
        // one server's lifetime.
        return Host.server().state().requests().stream().filter(p -> p.startsWith("/report/")).count();
    }

    static Activity open() {
        Activity report = Robolectric.buildActivity(BaoGaoActivity.class).setup().get();
        // open returns only after the progress layer is hidden and the score text is non-empty; if
        // that takes longer than 10 s, the test fails here.
        assertTrue(Host.await(() -> report.findViewById(R.id.layerProgress).getVisibility() != View.VISIBLE
                && ((TextView) report.findViewById(R.id.all_report_fen)).length() > 0, 10000));
        return report;
    }

    /** What the view draws: its texts, and "path" for each line it strokes. */
    static List<String> drawn(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not attached to a window has no size, so it is measured and laid out at
        // 480×480 to give the chart room to draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 480);
        // Only the String form of drawText and drawPath are recorded; every other draw call still
        // goes to the bitmap and leaves no entry.
        view.draw(new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                out.add("path");
            }
        });
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void reportOfTheCourseDrawnCachedAndRefreshed() throws Exception {
        Host.freshServer();
        PageExtra.setToken("1001");
        PageExtra.setCourseId("101");
        PageExtra.setClassId("会计基础");
        // One paper with one right and one wrong answer, which the screen is expected to show as
        // 25分 and 2 questions done.
        upload(1, "10");
        Activity report = open();
        assertTrue(Host.texts(report).contains("会计基础学习报告"));
        assertEquals("25分", text(report, R.id.all_report_fen));
        assertEquals("王老师", text(report, R.id.all_report_techname));
        assertEquals("已做2题，共8题", text(report, R.id.tv_whole_condition));
        assertEquals("你的正确率与平均水平持平", text(report, R.id.tv_correct_rate_desc));
        assertEquals("10", String.valueOf(((ViewGroup) report.findViewById(R.id.ll_star_group)).getChildCount()));
        View chart = ((ViewGroup) report.findViewById(R.id.graphicalview)).getChildAt(0);
        assertTrue(chart instanceof GraphicalView);
        assertTrue(drawn(chart).containsAll(List.of("章节", "0.0h", "path")));
        assertTrue(drawn(report.findViewById(R.id.placeholder3).findViewById(R.id.pie)).contains("模拟试卷一"));

        long calls = reportCalls();
        upload(2, "11");
        // The second upload is not reflected and the request count stays the same, so this open
        // was served from the cache.
        assertEquals("25分", text(open(), R.id.all_report_fen));
        assertEquals(calls, reportCalls());
        SharedPreferences stamps = report.getSharedPreferences("ReportCache", Context.MODE_PRIVATE);
        // Backdating every stamp in ReportCache makes the cached entries stale. The next open then
        // calls all six endpoints again (calls + 6) and shows both papers as 50分.
        for (String key : stamps.getAll().keySet()) stamps.edit().putString(key, "2000-01-01 00:00:00").commit();
        assertEquals("50分", text(open(), R.id.all_report_fen));
        assertEquals(calls + 6, reportCalls());
    }
}
