/*
 * Exercises the screens reached from the settings tab (import-path chooser, feedback, about, web
 * pages) and the purchase prompt, under Robolectric with the Host server. setUp gets the server
 * and marks external storage as mounted before every test, so the screens that list or use storage
 * see it as available. Settings starts its screens through the application, so tests take the
 * intent from the application's shadow and build the target activity from it. The helper text
 * reads a TextView by id, and check clicks the checkbox of one list row.
 */
package com.obdera.chinaacc.caishui.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.AppTests;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.util.PurchaseDialog;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.chinaacc.caishui.shopping.ui.ElectiveCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Map;

/** The screens the settings tab opens, and the purchase prompt the other parts show. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        Host.server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row fresh from the adapter, with no recycled view, and clicks its checkbox. This
     * fires the listener set up by getView even though the row is not attached to the ListView.
     */
    private static void check(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.pathcheckbox).performClick();
    }

    @Test
    public void importPathChosenFromStorage() {
        File root = Environment.getExternalStorageDirectory();
        // Gives the storage root a subfolder, kejian, so the chooser has a folder to list inside
        // it.
        new File(root, "kejian/2024").mkdirs();
        SettingActivity settings = SettingsTest.openSettings();
        settings.findViewById(R.id.modify_import).performClick();
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PathActivity path = Robolectric.buildActivity(PathActivity.class, intent).setup().get();
        assertEquals(path.getString(R.string.import_path_tab), text(path, R.id.titlebarTextView));
        ListView list = path.findViewById(R.id.fileListView);
        // The chooser's first row is the storage root itself, as a full path.
        assertEquals(root.getPath(), list.getAdapter().getItem(0));
        // A storage root is kept as it is.
        check(list, 0);
        // Checking the root row stores the root path unchanged as the import path.
        assertEquals(root.getPath(), AppPreferences.getInstance().getImportPath(""));
        // Going into the root lists its folders; checking one keeps its full path.
        path = Robolectric.buildActivity(PathActivity.class, intent).setup().get();
        ListView l2 = path.findViewById(R.id.fileListView);
        // Clicking row 0 enters the root: the path label then shows it, and the list holds its
        // subfolders.
        Shadows.shadowOf(l2).performItemClick(0);
        assertEquals(root.getPath(), text(path, R.id.pathTextView));
        assertTrue(l2.getAdapter().getCount() > 0);
        // pathList holds the folder names in row order, so this index is used directly as the
        // adapter position for check.
        int kejian = path.pathList.indexOf("kejian");
        check(l2, kejian);
        // The stored value is the root joined to the folder name by a slash, not the bare name.
        String chosen = root.getPath() + "/kejian";
        assertEquals(chosen, AppPreferences.getInstance().getImportPath(""));
        // After a choice the chooser sets result code 1 and finishes.
        assertEquals(1, Shadows.shadowOf(path).getResultCode());
        assertTrue(path.isFinishing());
        // Hands the result back to settings as the chooser would, with code 1, so settings
        // refreshes its import-path label from the preferences.
        Shadows.shadowOf(settings).receiveResult(intent, 1, new Intent());
        assertEquals(chosen, text(settings, R.id.import_path));
    }

    @Test
    public void feedbackSentAndEmptyRefused() {
        FeedbackActivity fb = AccountTest.open(FeedbackActivity.class);
        assertEquals("意见反馈", text(fb, R.id.titlebarTextView));
        // Remembers how many feedback entries the server already has, so the new entry is read at
        // that index whatever earlier tests sent.
        int before = Host.server().state().feedbackReceived().size();
        // Sending with an empty message is refused with a toast.
        fb.findViewById(R.id.rightButton).performClick();
        assertEquals(fb.getString(R.string.setting_feedback_input_content), AppTests.toast());
        fb.messageEdit.setText("视频播放时偶尔卡顿");
        fb.phoneEdit.setText("abc");
        fb.findViewById(R.id.rightButton).performClick();
        // The contact "abc" is refused with the contact prompt, even though a message is present.
        assertEquals(fb.getString(R.string.setting_feedback_input_email), AppTests.toast());
        fb.phoneEdit.setText("13800138000");
        fb.findViewById(R.id.rightButton).performClick();
        // Sending is asynchronous, so the test waits for the success toast.
        assertTrue(Host.await(() -> fb.getString(R.string.feedback_success).equals(AppTests.toast()), 10000));
        Map<String, Object> got = Host.server().state().feedbackReceived().get(before);
        assertEquals("视频播放时偶尔卡顿", got.get("content"));
        // The server stores the message under content and the phone number under contact.
        assertEquals("13800138000", got.get("contact"));
    }

    @Test
    public void aboutAndWebPages() {
        AboutActivity about = AccountTest.open(AboutActivity.class);
        assertEquals("关于我们", text(about, R.id.titlebarTextView));
        assertEquals(about.getString(R.string.site_name), text(about, R.id.about_text1));
        assertEquals("1.0", text(about, R.id.version_code));
        SettingActivity settings = SettingsTest.openSettings();
        settings.findViewById(R.id.flowButton).performClick();
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds the page screen from the intent that the guide button started.
        QuestionActivity page = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        assertEquals("使用说明", text(page, R.id.titlebarTextView));
        WebView web = page.findViewById(R.id.webView);
        // The web view loads the page extra unchanged.
        assertEquals(intent.getStringExtra("page"), Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void purchasePromptLeadsToLoginOrShop() {
        AboutActivity host = AccountTest.open(AboutActivity.class);
        // With PageExtra not paid, showPurchaseTip(false) shows an AlertDialog whose message is
        // checked below.
        new PurchaseDialog(host).showPurchaseTip(false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.course_not_buy_course_faq_download_exam),
                Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.advance(10);
        Intent login = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Its positive button starts login with canBack set to true.
        assertTrue(login.getBooleanExtra("canBack", false));
        // A signed-in user who has not bought the course is offered the shop.
        PageExtra.setPaid(true);
        // Once paid, showPurchaseTip(true) shows only a toast, no dialog.
        new PurchaseDialog(host).showPurchaseTip(true);
        assertEquals("用户您好，付费购买后即可享受该课程", AppTests.toast());
        new PurchaseDialog(host).showBuyPrompt();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In the buy prompt it is the negative button that opens the shop.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.advance(10);
        assertEquals(ElectiveCenterActivity.class.getName(),
                Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
