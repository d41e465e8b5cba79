/*
 * Plays course 101's videos on Robolectric's shadow media player, which is told in setup how long
 * each video URL is. The tests check four things: playing writes the position into the history
 * table and a study-time row, a later visit resumes from that position, guests are stopped, and
 * the note panel reads and writes notes on the test server. Time passes only through Host.advance,
 * so positions follow the milliseconds advanced.
 */
package com.obdera.chinaacc.caishui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.AppTests;
import com.obdera.chinaacc.caishui.faq.ui.FaqAskLandscapeActivity;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.chinaacc.caishui.player.PlayController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The player: a video on Android's player, its position, study time and notes. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends Study {

    /** The media the server sends, 12 minutes long to Android's player. */
    @Before
    public void media() {
        // Each URL gets a duration of 720000 ms (12 minutes) and no preparation delay, so a video
        // is ready as soon as it is opened.
        for (String v : new String[] {"3001", "3002"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("/media/" + v + "/video.mp4")),
                    new ShadowMediaPlayer.MediaInfo(720000, 0));
        }
    }

    /**
     * Goes from the cware list through its class row to the video row, picking each by its shown
     * name, and casts the screen that opens last to the player.
     */
    static PlayController play(boolean bought, String video) {
        return (PlayController) tap(tap(openCwares("101", bought), R.id.classListView, "会计基础精讲班"), R.id.videoListView, video);
    }

    /**
     * Waits up to 5 s for this video's history row for user 1001, which callers take as the sign
     * that playback has begun.
     */
    static void playing(String video) {
        assertTrue(Host.await(() -> count("select * from history where _id='" + video + "' and Uid='1001'") == 1, 5000));
    }

    /**
     * Wraps the checked exception so the call can sit inside await lambdas and assertion messages.
     */
    static String notes() {
        try {
            return get("/Course/getViewNodeContent?UserID=1001&CwareID=2001&VideoID=3002").getJSONArray("noteList").toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The row view is built fresh from the adapter rather than taken from the list, so the click
     * goes through the listeners that getView attaches.
     */
    static void clickInRow(ListView list, int row, int id) {
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
    }

    @Test
    public void playsTheVideoAndRecordsPositionAndStudyTime() throws Exception {
        buyer("101");
        PlayController player = play(true, "1.2 会计的职能");
        playing("3002");
        // After 30 s of playback the stored position should be about 30000 ms, and the study-time
        // row should hold 30, counted in seconds.
        Host.advance(30000);
        player.findViewById(R.id.playButton).performClick();
        try (Cursor c = query("select LastPlayPosition,subjectid from history where _id='3002' and CwareID='2001' and Uid='1001'")) {
            assertEquals(30000, c.getInt(0), 1000);
            assertEquals("101", c.getString(1));
        }
        try (Cursor c = query("select cwareID,videoID,videoPlayposition from user_study_action where user_id='1001'")) {
            assertEquals("2001/3002/30", c.getString(0) + "/" + c.getString(1) + "/" + c.getString(2));
        }
        // a question about this video, asked from the player
        player.findViewById(R.id.faq_btn).performClick();
        Intent ask = Shadows.shadowOf(player).getNextStartedActivity();
        // The question screen gets course 101, and video 3002 both as the question number and as
        // the url.
        assertEquals(FaqAskLandscapeActivity.class.getName() + " 101/3002/3002", ask.getComponent().getClassName() + " "
                + ask.getStringExtra("siteCourseID") + "/" + ask.getStringExtra("QNo") + "/" + ask.getStringExtra("url"));
        // a later visit starts where this one stopped
        player.finish();
        PlayController again = play(true, "1.2 会计的职能");
        // Waits until the translucent button is no longer VISIBLE (0), then plays 1 s more. A
        // position of 30000 + 1000 = 31000 ms shows that playback resumed at the saved place.
        assertTrue(Host.await(() -> again.findViewById(R.id.translucentButton).getVisibility() != 0, 5000));
        Host.advance(1000);
        again.findViewById(R.id.playButton).performClick();
        try (Cursor c = query("select LastPlayPosition from history where _id='3002'")) {
            assertEquals(31000, c.getInt(0), 1000);
        }
    }

    @Test
    public void guestMustSignInToPlayATrial() {
        PlayController player = play(false, "1.1 会计的概念");
        // When a guest taps the play cover, the sign-in toast appears and no history row is
        // written.
        player.findViewById(R.id.translucentButton).performClick();
        assertEquals("请先登录", AppTests.toast());
        assertEquals(0, count("select * from history"));
    }

    @Test
    public void notePanelLoadsAddsEditsAndDeletesNotesOnTheServer() throws Exception {
        buyer("101");
        post("/Course/saveViewNodeContent", "UserID=1001&CwareID=2001&VideoID=3002&NodeID=00:00:10&NodeTitle=笔记&NodeContent=早先的笔记");
        PlayController player = play(true, "1.2 会计的职能");
        playing("3002");
        Host.advance(30000);
        player.findViewById(R.id.note_btn).performClick();
        ListView list = player.findViewById(R.id.noteListView);
        assertTrue(Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
        assertTrue(shows(player, "全部笔记", "早先的笔记"));
        // a new note at the current second (the finger focused the box)
        EditText edit = player.findViewById(R.id.noteContent);
        // Focus on the box makes the new note take the current playback second, so after 30 s it
        // gets NodeID 00:00:30.
        Shadows.shadowOf(player).setCurrentFocus(edit);
        edit.setText("第二条");
        player.findViewById(R.id.saveNote).performClick();
        assertTrue(Host.await(() -> list.getAdapter().getCount() == 2, 10000));
        assertTrue(notes(), notes().contains("\"NodeID\":\"00:00:30\"") && notes().contains("第二条"));
        // the earlier note edited in place
        clickInRow(list, 0, R.id.noteText);
        clickInRow(list, 0, R.id.edit_note);
        assertEquals("早先的笔记", edit.getText().toString());
        edit.setText("改过的笔记");
        player.findViewById(R.id.saveNote).performClick();
        assertTrue(Host.await(() -> notes().contains("改过的笔记"), 10000));
        assertTrue(notes(), !notes().contains("早先的笔记") && notes().contains("00:00:10"));
        // and deleted after the confirmation
        clickInRow(list, 0, R.id.delete);
        // Confirming with the positive button deletes the note on the server, and the list drops
        // back to one row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(() -> !notes().contains("00:00:10") && list.getAdapter().getCount() == 1, 10000));
    }
}
