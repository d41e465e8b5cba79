/*
 * Drives the course tab of the main screen the way a user reaches it: the guest home with its
 * banner and majors, the signed-in user's course list built from purchases recorded on the test
 * server, the all-majors side menu, and the course panel with its entry rows. The tab is an
 * embedded activity, reached through tab(). Screens fill in the background, so tests wait on shown
 * texts. Server state is changed directly before a start, so the next load sees it.
 */
package com.obdera.chinaacc.caishui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.AppTests;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.ui.CwareActivity;
import com.obdera.chinaacc.caishui.course.ui.HistoryActivity;
import com.obdera.chinaacc.caishui.course.ui.MainTabActivity;
import com.obdera.chinaacc.caishui.course.ui.WebViewActivity;
import com.obdera.chinaacc.caishui.download.ui.DownloadDetailActivity;
import com.obdera.chinaacc.caishui.exam.ExamJobsTest;
import com.obdera.chinaacc.caishui.exam.ui.CenterActivity;
import com.obdera.chinaacc.caishui.exam.ui.ExamActivity;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.chinaacc.caishui.player.PlayController;
import com.obdera.chinaacc.caishui.report.BaoGaoActivity;
import com.obdera.frame.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The course tab: guest home, my courses, all-majors menu and the course panel. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Study {

    /** The guest home once its banner and majors came from the server. */
    static MainTabActivity guestHome() {
        // Waits for both banner pages and a major name, so callers get a home whose server data
        // has already arrived.
        MainTabActivity main = start();
        ViewPager banner = tab(main).findViewById(R.id.viewpager);
        assertTrue(Host.await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2, 10000));
        await(main, "会计基础");
        return main;
    }

    /**
     * The group is expanded first and given 10 ms so its children enter the list. The packed child
     * position is then turned into a flat position, which counts every group row and expanded
     * child above it.
     */
    static void choose(ExpandableListView majors, int major, int course) {
        majors.expandGroup(major);
        Host.advance(10);
        majors.performItemClick(null, majors.getFlatListPosition(ExpandableListView.getPackedPositionForChild(major, course)), 0);
    }

    @Test
    public void guestHomeShowsMajorsAndOpensTheChosenCoursePanel() {
        MainTabActivity main = guestHome();
        assertTrue(shows(main, "财税课堂", "登录", "会计从业资格", "初级会计职称", "财经法规与会计职业道德"));
        // The first child of the first major is course 101. The panel's year label uses the
        // current year, so this check follows the machine's clock.
        choose(tab(main).findViewById(R.id.exlv_all_major), 0, 0);
        assertEquals("101", PageExtra.getCourseId());
        assertTrue(shows(main, "会计基础（精讲班）", java.time.Year.now() + "视频课程"));
    }

    @Test
    public void bannerLinkOpensInTheWebPage() {
        // Tapping the first banner page opens the web screen on a page of the test server, and its
        // left button closes that screen.
        Activity home = tab(guestHome());
        ((ViewPager) home.findViewById(R.id.viewpager)).getChildAt(0).performClick();
        Activity web = Host.follow(home);
        assertTrue(web instanceof WebViewActivity);
        String loaded = Shadows.shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(url("/page/")));
        web.findViewById(R.id.leftButton).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void myCoursesComeFromThePurchaseRecordAndExpiredOnesAreLeftOut() throws Exception {
        // This user has bought nothing yet, so the first start shows the guest home's majors.
        login("lisi", "abcdef");
        // nothing bought: the guest home's majors
        await(start(), "会计从业资格");
        // The purchases are recorded between starts, so the next start loads both courses as my
        // courses.
        Host.server().state().markBought("1002", "101");
        Host.server().state().markBought("1002", "102");
        MainTabActivity main = start();
        await(main, "我的课程", "会计基础（精讲班）", "财经法规（精讲班）");
        // a later start, after course 102 ran out, lists only what is still running
        DatabaseManager.getInstance().getDatabase().execSQL("update course_user_course set enddate='2020-01-01' where courseid='102'");
        // The end date is changed only in the local course table before this start.
        MainTabActivity later = start();
        assertTrue(Host.texts(later).toString(), shows(later, "会计基础（精讲班）") && !shows(later, "财经法规（精讲班）"));
    }

    @Test
    public void myCoursesOfAnUnknownSessionAreClearedAndTheGuestHomeShown() throws Exception {
        buyer("101");
        myCourses();
        // The session id is one the server does not know, and the request log is cleared so it
        // holds only this start's traffic.
        PageExtra.setSid("S1001-expired");
        Host.server().state().requests().clear();
        MainTabActivity main = start();
        // the stored list first, then the server's answer
        assertTrue(shows(main, "会计基础（精讲班）"));
        // The pull-down refresh asks the server, which answers with the unknown-user toast. The
        // stored courses of user 1001 are then deleted and the tab falls back to the guest majors.
        pullDown(tab(main).findViewById(R.id.mySubjectListView));
        assertTrue(Host.await(() -> "用户不存在".equals(AppTests.toast()), 10000));
        assertEquals(0, count("select * from course_user_course where uid='1001'"));
        await(main, "会计从业资格");
    }

    @Test
    public void sideMenuListsAllMajorsAndOpensTheChosenCourse() throws Exception {
        buyer("101");
        // Row 2 of the course list brings up the all-majors menu, while row 1 opens the course
        // panel in the other tests. The menu is added as the last child of home_main, where its
        // list is looked up. Group 1, child 0 is course 201.
        MainTabActivity main = myCourses();
        ((ListView) tab(main).findViewById(R.id.mySubjectListView)).performItemClick(null, 2, 0);
        await(main, "初级会计职称");
        ViewGroup content = tab(main).findViewById(R.id.home_main);
        choose(content.getChildAt(content.getChildCount() - 1).findViewById(R.id.exlv_all_major), 1, 0);
        assertEquals("201", PageExtra.getCourseId());
        assertTrue(Host.texts(main).toString(), shows(main, "初级会计实务（精讲班）"));
    }

    @Test
    public void coursePanelShowsYearsAndLastVideoUploadsHistoryAndOpensItsEntries() throws Exception {
        buyer("101");
        watched("1001");
        // watched() leaves 3001 unsynced (synstatus 0), so the panel has a record to upload before
        // it fetches the server's history.
        MainTabActivity main = myCourses();
        Activity home = tab(main);
        ((ListView) home.findViewById(R.id.mySubjectListView)).performItemClick(null, 1, 0);
        // years from the bought course's coursewares, and the video watched last
        await(main, "2024视频课程", "会计基础精讲班", "1.1 会计的概念");
        // the course's unsynced history went up, the server's came back
        assertTrue(Host.await(() -> sent("/course/history/get"), 10000));
        assertTrue(get("/course/history/get?uid=1001&courseid=101").toString().contains("\"videoid\":\"3001\""));
        Object[][] entries = {{R.id.thisYearLinearLayout, CwareActivity.class}, {R.id.continuePlayLinerLayout, PlayController.class},
            {R.id.recordLayout, HistoryActivity.class}, {R.id.downloadTextView, DownloadDetailActivity.class},
            {R.id.allExamLinearLayout, CenterActivity.class}, {R.id.recordTextView, BaoGaoActivity.class}};
        for (Object[] e : entries) {
            home.findViewById((Integer) e[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only what
            // its own click started. A click that starts nothing yields null and fails the name
            // check instead of throwing.
            Intent next = Shadows.shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), next == null ? null : next.getComponent().getClassName());
            // Each check is written as an implication, so it applies only to its own row: the
            // player row must carry cware 2001 at index 1, and the year row must carry its year
            // extra.
            assertTrue(e[1] != PlayController.class || "2001 1".equals(next.getStringExtra("cwareID") + " " + next.getIntExtra("index", 0)));
            assertTrue(e[1] != CwareActivity.class || "2024".equals(next.getStringExtra("CwYear")));
        }
    }

    @Test
    public void yearRowTappedBeforeTheYearsCameListsTheCwaresFromTheServer() throws Exception {
        // Course 201 has no coursewares on the device, so the year row is tapped before any years
        // load and the courseware screen must fetch its list from the server.
        buyer("201");
        Activity home = tab(myCourses());
        ((ListView) home.findViewById(R.id.mySubjectListView)).performItemClick(null, 1, 0);
        home.findViewById(R.id.thisYearLinearLayout).performClick();
        Activity cwares = Host.follow(home);
        assertTrue(cwares instanceof CwareActivity);
        await(cwares, "初级会计实务精讲班");
    }

    @Test
    public void pausedPaperContinuesFromThePanelAtTheQuestionLeft() throws Exception {
        buyer("101");
        MainTabActivity main = myCourses();
        Activity home = tab(main);
        ((ListView) home.findViewById(R.id.mySubjectListView)).performItemClick(null, 1, 0);
        await(main, "继续做题");
        View panel = (View) home.findViewById(R.id.continueLinerLayout).getParent();
        assertEquals("选课中心", ((Button) panel.findViewById(R.id.rightButton)).getText().toString());
        // No paper has been started yet, so continuing only shows the no-questions toast.
        home.findViewById(R.id.continueExamLinerLayout).performClick();
        assertEquals("您还没有做过题", AppTests.toast());
        // the course's exam centre: a chapter paper, left at its third question with 暂停做题
        home.findViewById(R.id.allExamLinearLayout).performClick();
        Activity papers = tap(Host.follow(home), R.id.examCenterListView, "章节练习");
        ListView list = papers.findViewById(R.id.examPaperListView);
        assertTrue(Host.await(() -> !ExamJobsTest.all(list, R.id.title_layout).isEmpty(), 10000));
        ExamJobsTest.all(list, R.id.title_layout).get(0).performClick();
        Host.advance(100);
        ExamActivity exam = ExamJobsTest.open(list, R.id.allNumLayout);
        // Each single-choice answer turns the page after 300 ms, so two answers leave the paper on
        // its third question.
        for (int i = 0; i < 2; i++) {
            ExamJobsTest.choose(exam, i);
            Host.advance(300);
        }
        // Pausing saves the place, so the panel's continue row reopens the same paper there. The
        // question is read only after the loading view of the resumed exam is gone.
        ExamJobsTest.pause(exam);
        home.findViewById(R.id.continueExamLinerLayout).performClick();
        ExamActivity again = (ExamActivity) Host.follow(home);
        Host.await(() -> again.findViewById(R.id.loading).getVisibility() == View.GONE, 10000);
        assertEquals("3.会计基本假设包括（ ）。", ExamJobsTest.question(again));
    }
}
