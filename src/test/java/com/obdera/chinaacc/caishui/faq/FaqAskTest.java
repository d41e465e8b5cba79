/*
 * Drives the question-asking screens end to end against the stub server and checks what the user
 * sees, what the server records and what stays in the local faq_question table. Each test starts
 * from a logged-in user on the FAQ tab, built by the helpers inherited from FaqFlow. It then walks
 * course, category and compose screens (or opens a topic or lecture screen directly), sends a
 * question and checks the toast and the server's myQuestions reply. The helpers majors, topic and
 * pickPicture are shared navigation steps. They must run in screen order, because each Host.follow
 * picks up the screen the previous click started.
 */
package com.obdera.chinaacc.caishui.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.ui.FaqAskLandscapeActivity;
import com.obdera.chinaacc.caishui.faq.ui.FaqAskPortraitActivity;
import com.obdera.chinaacc.caishui.faq.ui.FaqTopicActivity;
import com.obdera.chinaacc.caishui.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** FAQ part: asking a question (course, category, compose, picture) and its purchase check. */
@RunWith(RobolectricTestRunner.class)
public class FaqAskTest extends FaqFlow {

    @Test
    public void askRefusedForUnboughtCourse() {
        // Course 101 is not marked bought here, so the FAQ tab shows its empty panel and asking is
        // refused.
        Activity faq = faqTab(loginFromTab("zhangsan", "123456"));
        // The condition never holds, so the wait runs its full 2000 ms and lets the tab's loading
        // finish before visibility and dialogs are checked.
        Host.await(() -> false, 2000);
        assertEquals(View.VISIBLE, faq.findViewById(R.id.no_faq_ll).getVisibility());
        assertFalse("loading dialog left up", dialogUp());
        faq.findViewById(R.id.rightButton).performClick();
        // loginFromTab drained the started-activity queue, so a null here means the ask button
        // started nothing.
        assertNull(Shadows.shadowOf(faq).getNextStartedActivity());
        assertEquals("您还未购买课程", toast());
    }

    @Test
    public void askOnUnboughtCourseRefusedByServerAndKept() throws Exception {
        Activity majors = majors(myQuestions());
        // The second major's first topic leads to a course the user has not bought, so the server
        // refuses the question and the app keeps it locally.
        Activity categories = topic(majors, 1, 0);
        FaqAskPortraitActivity ask = (FaqAskPortraitActivity) clickFirst(categories, R.id.faq_course_grid);
        send(ask, "初级会计实务怎么备考？");
        assertEquals("提问失败，问题已保存，可稍后重新发送", toast());
        assertFalse(get("/faq/myQuestions?uid=1001&count=15").contains("初级会计实务怎么备考？"));
        // The refused question stays in the local table with submitStatus=2, the same status the
        // pending tests use for questions waiting to be resent.
        assertEquals(1, count("select * from faq_question where submitStatus=2 and courseID='503'"));
    }

    @Test
    public void askWithPictureAfterPurchase() throws Exception {
        FaqAskPortraitActivity ask = compose(myQuestions());
        pickPicture(ask);
        send(ask, "原始凭证和记账凭证有什么区别？");
        assertEquals("提问成功", toast());
        String mine = get("/faq/myQuestions?uid=1001&count=15");
        // The triple backslash yields a JSON-escaped quote, so the reply must carry the question
        // text followed by an img tag whose src points at this server's /files/pic path.
        assertTrue(mine, mine.contains("原始凭证和记账凭证有什么区别？<img src=\\\"http://127.0.0.1:" + Host.PORT + "/files/pic"));
        assertTrue(mine, mine.contains("\"categoryID\":\"81\""));
    }

    @Test
    public void emptyQuestionRefused() {
        FaqAskPortraitActivity ask = compose(myQuestions());
        send(ask, "   ");
        assertEquals("请输入内容", toast());
        assertFalse(ask.isFinishing());
        // Whitespace-only text never reaches the server, so no /faq/ask request is recorded and
        // the screen stays open.
        assertFalse(server.state().requests().contains("/faq/ask"));
    }

    @Test
    public void relatedFaqsOfExamQuestionAndAskingAboutIt() throws Exception {
        // The purchase is marked before login so the purchase check passes for course 101.
        server.state().markBought("1001", "101");
        loginFromTab("zhangsan", "123456");
        // type 1 with a QNo opens the related-FAQ list of an exam question instead of the course
        // browser.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FaqTopicActivity.class)
                .putExtra("siteCourseID", "101").putExtra("QNo", "7001").putExtra("type", 1);
        Activity topic = Robolectric.buildActivity(FaqTopicActivity.class, open).setup().get();
        ListView list = topic.findViewById(R.id.faq_from_list);
        // The adapter's count includes entries whose items are null (rows skips them), so more
        // than 2 means data rows are bound.
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 15000);
        assertEquals("核算和监督怎么区分？ 2024-03-06 11:00:00", rows(list).get(0));

        topic.findViewById(R.id.faq_from_submit).performClick();
        Activity ask = Host.follow(topic);
        // This screen is not the portrait compose screen, so send types into faq_from_content.
        send(ask, "监督职能包括哪些内容？");
        assertEquals("提问成功", toast());
        // later moves the clock 200 ms on each failed check, so the list's delayed reload can run
        // until the new question shows as a second row.
        Host.await(() -> later(rows(list).size() == 2), 10000);
        assertTrue(rows(list).toString(), rows(list).get(0).startsWith("监督职能包括哪些内容？"));
    }

    @Test
    public void askingDuringLectureInLandscape() throws Exception {
        server.state().markBought("1001", "101");
        loginFromTab("zhangsan", "123456");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FaqAskLandscapeActivity.class)
                .putExtra("siteCourseID", "101").putExtra("QNo", "3002").putExtra("url", "3002").putExtra("from", "会计基础精讲班");
        Activity ask = Robolectric.buildActivity(FaqAskLandscapeActivity.class, open).setup().get();
        // The orientation is read from the activity's declared info, not from the running window.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                ask.getPackageManager().getActivityInfo(ask.getComponentName(), 0).screenOrientation);
        send(ask, "这一讲的会计职能例题能再讲一遍吗？");
        assertEquals("提问成功", toast());
        // Questions asked during a lecture go to /faq/asklecture rather than /faq/ask.
        assertTrue(server.state().requests().contains("/faq/asklecture"));
        assertTrue(get("/faq/myQuestions?uid=1001&count=15").contains("这一讲的会计职能例题能再讲一遍吗？"));
    }

    @Test
    public void majorsBrowsedToChooseWhereToAsk() {
        Activity majors = majors(myQuestions());
        ExpandableListView list = majors.findViewById(R.id.faq_all_major);
        List<String> texts = new java.util.ArrayList<>();
        // Group and child views are built fresh (no convertView), and collect keeps only visible,
        // non-empty texts, giving the major name then its first topic.
        collect(list.getExpandableListAdapter().getGroupView(0, true, null, list), texts);
        collect(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), texts);
        assertEquals("[会计从业资格, 会计基础]", texts.toString());

        Activity categories = topic(majors, 0, 0);
        ListView cats = categories.findViewById(R.id.faq_course_grid);
        // As in the other lists, a count above 2 means the category rows have arrived past the
        // null entries.
        Host.await(() -> cats.getAdapter() != null && cats.getAdapter().getCount() > 2, 15000);
        assertEquals("[会计基础知识, 考试政策]", rows(cats).toString());
        assertTrue(Host.texts(categories).contains("会计基础"));
    }

    /** 提问 on the FAQ tab, then 专业 on the course list: the majors once loaded. */
    static Activity majors(Activity faq) {
        // The first rightButton opens the course list; the course list's own rightButton opens the
        // majors screen.
        faq.findViewById(R.id.rightButton).performClick();
        Activity courses = Host.follow(faq);
        courses.findViewById(R.id.rightButton).performClick();
        Activity majors = Host.follow(courses);
        ExpandableListView list = majors.findViewById(R.id.faq_all_major);
        // The test data has exactly two majors, so the wait ends only once both groups are bound.
        Host.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2, 15000);
        return majors;
    }

    /** Taps a topic of a major; returns the category screen it opens. */
    static Activity topic(Activity majors, int major, int topic) {
        ExpandableListView list = majors.findViewById(R.id.faq_all_major);
        // A child has a flat list position only while its group is expanded, so the group is
        // opened before its position is computed.
        list.expandGroup(major);
        // The packed child position is turned into the flat index that performItemClick expects.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(major, topic)), 0);
        return Host.follow(majors);
    }

    @Test
    public void pictureOfTheQuestionPreviewed() throws Exception {
        FaqAskPortraitActivity ask = compose(myQuestions());
        pickPicture(ask);
        ask.findViewById(R.id.faq_ask_picture).performClick();
        // Tapping an attached picture offers a dialog whose first item opens the preview.
        Dialog select = ShadowDialog.getLatestDialog();
        assertEquals("查看", ((TextView) select.findViewById(R.id.item_one)).getText().toString());
        select.findViewById(R.id.item_one).performClick();
        Activity preview = Host.follow(ask);
        Drawable shown = ((ImageView) preview.findViewById(R.id.imag)).getDrawable();
        // 40 by 30 matches the bitmap pickPicture wrote, showing the preview loaded that very
        // file.
        assertEquals(40, shown.getIntrinsicWidth());
        assertEquals(30, shown.getIntrinsicHeight());
    }

    /** Picks a picture from the gallery through the compose screen's source dialog. */
    static void pickPicture(FaqAskPortraitActivity ask) throws Exception {
        // External storage is reported as mounted so the pick runs as on a device with storage
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File png = new File(ask.getCacheDir(), "board.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40×30 blank PNG in the cache directory stands as the gallery's picture.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ask.findViewById(R.id.faq_ask_photo).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        // The second item of the source dialog is the gallery, which must start a GET_CONTENT
        // request.
        source.findViewById(R.id.item_two).performClick();
        Intent pick = Shadows.shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The file URI is delivered back as if the gallery returned it, so the compose screen
        // attaches that picture.
        Shadows.shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }
}
