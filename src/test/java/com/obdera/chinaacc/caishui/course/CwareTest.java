/*
 * Covers a course's courseware list and each courseware's chapter and video list for a guest, a
 * buyer, a signed-in user without the course, and while offline. Study's helpers open the list for
 * a course id, wait for row texts, tap a row by its text and return what that started (null when
 * nothing), set up a buyer, toggle the network and report which request paths the server received.
 * Locked videos take a guest to a sign-in prompt, and a signed-in user without the course to a
 * toast; trial videos, and every video of a bought course, open PlayController.
 */
package com.obdera.chinaacc.caishui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.AppTests;
import com.obdera.chinaacc.caishui.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.course.ui.CwareActivity;
import com.obdera.chinaacc.caishui.course.ui.VideoActivity;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.chinaacc.caishui.player.PlayController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Courseware list and chapter/video list of a course, bought and not. */
@RunWith(RobolectricTestRunner.class)
public class CwareTest extends Study {

    @Test
    public void unboughtCourseListsFreeCwaresLocksVideosAndPlaysTrials() {
        CwareActivity cwares = openCwares("101", false);
        // Waits until both free coursewares are listed.
        await(cwares, "会计基础精讲班", "会计基础习题班");
        // the pull header sits at position 0 and opens nothing
        ((android.widget.ListView) cwares.findViewById(R.id.classListView)).performItemClick(null, 0, 0);
        assertEquals(null, Host.follow(cwares));
        Activity videos = tap(cwares, R.id.classListView, "会计基础精讲班");
        assertTrue(videos instanceof VideoActivity);
        await(videos, "第一章 总论", "1.1 会计的概念", "1.2 会计的职能", "第二章 会计要素", "2.1 资产");
        // a locked video asks a guest to sign in, a trial one plays
        assertEquals(null, tap(videos, R.id.videoListView, "1.2 会计的职能"));
        // Tapping a locked video shows an AlertDialog; its positive button starts login.
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work run before the started activity is followed.
        Host.advance(10);
        assertTrue(Host.follow(videos) instanceof LoginActivity);
        assertTrue(tap(videos, R.id.videoListView, "1.1 会计的概念") instanceof PlayController);
    }

    @Test
    public void boughtCourseListsItsCwaresAndPlaysEveryVideo() throws Exception {
        buyer("101");
        Activity videos = tap(openCwares("101", true), R.id.classListView, "会计基础精讲班");
        assertTrue(tap(videos, R.id.videoListView, "2.1 资产") instanceof PlayController);
        // Opening a bought course's courseware fetches it from the server.
        assertTrue(sent("/course/cware"));
    }

    @Test
    public void signedInUserWithoutTheCourseIsToldToBuyItsLockedVideos() throws Exception {
        buyer();
        Activity videos = tap(openCwares("101", false), R.id.classListView, "会计基础精讲班");
        assertEquals(null, tap(videos, R.id.videoListView, "1.2 会计的职能"));
        // Signed in but without the course, the same locked video gives a toast instead of the
        // sign-in dialog.
        assertEquals("用户您好，付费购买后即可享受该课程", AppTests.toast());
    }

    @Test
    public void offlineCwareListShowsTheErrorAndRetryLoadsIt() {
        network(false);
        CwareActivity cwares = openCwares("101", false);
        // Offline, the list reports the network error as a toast.
        assertEquals("网络不可用，请检查网络设置", AppTests.toast());
        // It also shows the error view, whose third child is the retry control clicked below.
        assertTrue(cwares.findViewById(R.id.load_err).isShown());
        network(true);
        ((android.view.ViewGroup) cwares.findViewById(R.id.load_err)).getChildAt(2).performClick();
        // Once the network is back, retry loads the list.
        await(cwares, "会计基础精讲班");
    }
}
