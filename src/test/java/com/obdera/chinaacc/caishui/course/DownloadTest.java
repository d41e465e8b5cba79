/*
 * Covers downloading a bought courseware's videos: the activation and permission requests,
 * queuing, pausing, finishing to a file and a database row, batch deletion, the downloaded-courses
 * overview, and importing a zip package from storage. open goes from a course's courseware list
 * through the chapter list's download button to DownLoadListActivity, then waits until its list
 * has an adapter. row reads one row's text, and downloaded polls it until the row shows the
 * finished label. Finished files are checked under DownloadPathHelper's path and rows through
 * count's SQL.
 */
package com.obdera.chinaacc.caishui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.AppTests;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.download.ui.DownLoadListActivity;
import com.obdera.chinaacc.caishui.download.ui.DownloadDetailActivity;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.frame.cwarepackage.download.DownloadPathHelper;
import com.obdera.frame.cwarepackage.download.settings.DownloadSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A courseware's downloads (permission, start, pause, batch delete), the overview, the import. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends Study {

    /** Videos are what the user downloads (the setting's default). */
    @Before
    public void videos() {
        DownloadSettings.getInstance().setDownloadType(0);
    }

    /** The chapter list's download button, as a user reaches it. */
    static DownLoadListActivity open(String course, String cware) {
        Activity videos = tap(openCwares(course, true), R.id.classListView, cware);
        ListView chapters = videos.findViewById(R.id.videoListView);
        // Waits for more than two rows before tapping download, so the chapter list has loaded its
        // videos first.
        assertTrue(Host.await(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() > 2, 10000));
        videos.findViewById(R.id.rightButton).performClick();
        DownLoadListActivity list = (DownLoadListActivity) Host.follow(videos);
        assertTrue(Host.await(() -> ((ListView) list.findViewById(R.id.videoListView)).getAdapter() != null, 10000));
        return list;
    }

    static String row(Activity a, String video) {
        return rowText(a.findViewById(R.id.videoListView), video);
    }

    static void downloaded(Activity a, String video) {
        // The row's text is the failure message, so a timeout shows what the row said.
        assertTrue(row(a, video), Host.await(() -> row(a, video).contains("视频已下载"), 10000));
    }

    @Test
    public void boughtVideosDownloadPauseAndBatchDelete() throws Exception {
        buyer("101");
        myCourses();
        DownLoadListActivity a = open("101", "会计基础精讲班");
        // the activation is refused, so none is stored
        assertTrue(Host.await(() -> sent("/Course/activateCware"), 10000));
        assertEquals("", AppPreferences.getInstance().getActivation("c2001"));
        // Starts downloading 1.1.
        tap(a, R.id.videoListView, "1.1 会计的概念");
        // 1.2 waits behind 1.1 in the one download queue, and is paused there
        ListView list = a.findViewById(R.id.videoListView);
        // Position 2 is the row of 1.2. The first click queues it and the second pauses it, both
        // while 1.1 is still downloading.
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 2, 2);
        assertTrue(row(a, "1.2 会计的职能"), row(a, "1.2 会计的职能").contains("视频暂停"));
        downloaded(a, "1.1 会计的概念");
        // A finished video lands under the courseware id and video id as videofile.mp4.
        File video = new File(DownloadPathHelper.getDownloadPath(a), "2001/3001/videofile.mp4");
        assertTrue(video.isFile());
        // The finished video is marked isDownload=1 in the download table.
        assertEquals(1, count("select * from download where CwareID='2001' and _id='3001' and isDownload=1"));
        // batch: select the downloaded ones and delete them
        a.findViewById(R.id.rightButton).performClick();
        a.findViewById(R.id.download_edit).performClick();
        ((CheckBox) a.findViewById(R.id.check_downloaded)).setChecked(true);
        // The delete button's label counts the selected rows: only the one downloaded video.
        assertTrue(shows(a, "删除 ( 1 )"));
        // select-all over a checked filter selects all three, and a second tap none
        a.findViewById(R.id.select_all_button).performClick();
        // Select-all over the checked filter selects all three rows, and a second tap clears them.
        assertTrue(shows(a, "删除 ( 3 )"));
        a.findViewById(R.id.select_all_button).performClick();
        ((CheckBox) a.findViewById(R.id.check_downloaded)).setChecked(true);
        assertTrue(shows(a, "删除 ( 1 )"));
        // Deletes only 1.1, the one selected row.
        a.findViewById(R.id.download_delete_button).performClick();
        // Deletion is asynchronous, so the test waits until the file is gone and the row's label
        // has changed.
        assertTrue(Host.await(() -> !video.exists() && !row(a, "1.1 会计的概念").contains("已下载"), 10000));
        // The video's row is removed from the download table as well.
        assertEquals(0, count("select * from download where _id='3001'"));
    }

    @Test
    public void courseWithoutDownloadsRefusesThem() throws Exception {
        buyer("102");
        myCourses();
        DownLoadListActivity a = open("102", "财经法规精讲班");
        // Waits for the download-permission request before tapping.
        assertTrue(Host.await(() -> sent("/course/downloadOpen"), 10000));
        // The condition is never true, so this only spends 300 ms, letting the reply be handled
        // before the tap.
        Host.await(() -> false, 300);
        tap(a, R.id.videoListView, "1.1 会计法");
        // Tapping a video in this course is refused with the seven-days toast.
        assertEquals(a.getString(R.string.download_after_seven_days), AppTests.toast());
        // The refused row shows no download status.
        assertFalse(row(a, "1.1 会计法").contains("视频"));
    }

    @Test
    public void downloadedCoursesOverviewOpensTheCwaresDownloads() throws Exception {
        buyer("101");
        myCourses();
        DownLoadListActivity a = open("101", "会计基础精讲班");
        tap(a, R.id.videoListView, "1.1 会计的概念");
        downloaded(a, "1.1 会计的概念");
        // The overview is built without an intent and lists the courseware that has a download.
        Activity overview = Robolectric.buildActivity(DownloadDetailActivity.class).setup().get();
        assertTrue(shows(overview, "我的下载"));
        // Its row is tapped by its title text.
        Activity list = tap(overview, R.id.cwareListView, "精讲班 - 王老师 (2024)");
        assertTrue(list instanceof DownLoadListActivity);
        // The download list opened from the overview shows the same finished video.
        downloaded(list, "1.1 会计的概念");
    }

    @Test
    public void importReadsThePackageAndShowsTheRefusedKey() throws Exception {
        // Storage must be mounted for the import directory under the storage root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        buyer("101");
        myCourses();
        File dir = new File(Environment.getExternalStorageDirectory(), "chinaacc/zip");
        dir.mkdirs();
        // Builds the package the import reads: a course.json describing one video of courseware
        // c2001 stored under path 3001, plus that video's file under the same path.
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(dir, "kj.zip")))) {
            z.putNextEntry(new ZipEntry("course.json"));
            z.write(("{\"courses\":[{\"courseId\":\"2001\",\"cwareId\":\"c2001\",\"courseName\":\"会计基础精讲班\",\"videoId\":\"3001\","
                    + "\"videoTitle\":\"1.1 会计的概念\",\"mediaType\":0,\"chapterId\":\"11\",\"chapterName\":\"第一章 总论\",\"path\":\"3001\"}]}")
                    .getBytes("UTF-8"));
            z.putNextEntry(new ZipEntry("3001/videofile.mp4"));
            z.write(new byte[] {0, 0, 0, 8, 'f', 'r', 'e', 'e'});
        }
        // the next start offers it
        Activity home = tab(myCourses());
        // On the next start a dialog offers the package; its positive button accepts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.advance(10);
        // Accepting starts the activation screen, which Host.follow builds.
        Activity activation = Host.follow(home);
        // The screen lists the imported video and shows the key failure.
        await(activation, "会计基础精讲班1.1 会计的概念", "获取授权失败，请检查网络");
        // The import asks the server for the video's key.
        assertTrue(sent("/Course/getDownloadKey"));
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        // The result dialog's title reports no successes and one failure.
        assertEquals("导入完成：成功0个，失败1个", Shadows.shadowOf(result).getTitle().toString());
        // With the key refused, no video file is placed in the download folder.
        assertFalse(new File(DownloadPathHelper.getDownloadPath(activation), "2001/3001/videofile.mp4").exists());
    }
}
