/*
 * Exercises the settings tab inside the main tab activity: its switches and pick lists, the
 * screens its buttons start, its tool actions and its logout. openSettings, which ScreensTest
 * reuses, clicks the settings tab, advances the scheduler and takes the hosted SettingActivity
 * from the main activity's LocalActivityManager under the id setting. choose opens a pick-list
 * dialog, clicks one item and advances the scheduler so the choice is handled. Values are read
 * back from the AppPreferences and DownloadSettings singletons, and a second openSettings shows
 * that a newly built screen reflects what was stored.
 */
package com.obdera.chinaacc.caishui.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.AppTests;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.ui.MainTabActivity;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.frame.cwarepackage.download.settings.DownloadSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The settings tab: each control and what it keeps; the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        Host.server();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** The main tab's "more" tab, as the user opens it. */
    static SettingActivity openSettings() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup().get();
        main.findViewById(R.id.settingText).performClick();
        // Lets the tab switch posted by the click run, so the setting activity exists before it is
        // looked up.
        Host.advance(10);
        // The activity is looked up under the id setting; the cast fails if something else is
        // registered there.
        return (SettingActivity) main.getLocalActivityManager().getActivity("setting");
    }

    private static void choose(SettingActivity s, int viewId, int item) {
        s.findViewById(viewId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item indexes are the list positions of the dialog's choices.
        Shadows.shadowOf(dialog.getListView()).performItemClick(item);
        Host.advance(10);
    }

    private static Intent next() {
        // Takes the intent from the application's shadow and fails at once when nothing was
        // started.
        Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    @Test
    public void switchesAndChoicesPersist() {
        SettingActivity s = openSettings();
        // One click on each control toggles it from its start. The asserts below show the results:
        // the disturb box, the download box and both video-type boxes end up on, the play check
        // and the system player off.
        for (int id : new int[] {R.id.disturbType, R.id.play_check, R.id.use_system_player, R.id.download_check,
                R.id.play_video_isType, R.id.download_video_isType}) {
            s.findViewById(id).performClick();
        }
        AppPreferences prefs = AppPreferences.getInstance();
        assertTrue(prefs.isReadDisturbCheck());
        assertFalse(prefs.isPlayCheck());
        assertFalse(prefs.isUseSysMediaPlayer());
        assertTrue(DownloadSettings.getInstance().isDownloadCheck());
        // A checked video-type box is stored as the string "1", and unchecked as "0".
        assertEquals("1", prefs.getPlayVideoType());
        assertEquals("1", prefs.getDownloadVideoType());
        // Choosing item 1 in the play-default list stores 1 and sets the label to the audio
        // choice.
        choose(s, R.id.play_default, 1);
        assertEquals(1, prefs.getMediaCheck());
        assertEquals("音频", s.playSettingTextView.getText().toString());
        // Choosing item 1 for chrominance stores 1, which a new screen shows as the 32-bit label.
        choose(s, R.id.rl_chrominance, 1);
        assertEquals(1, prefs.getChrominance());
        choose(s, R.id.download_default, 1);
        assertEquals(1, prefs.getDownloadMediaCheck());
        // A new settings screen shows what was kept.
        SettingActivity again = openSettings();
        assertTrue(((CheckBox) again.findViewById(R.id.disturbType)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.play_check)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.play_video_isType)).isChecked());
        assertEquals("32位", again.chrominanceTextView.getText().toString());
        // Switching back off is kept too.
        again.findViewById(R.id.play_video_isType).performClick();
        // A second click toggles each box back, and that is stored too.
        again.findViewById(R.id.download_check).performClick();
        assertEquals("0", prefs.getPlayVideoType());
        assertFalse(DownloadSettings.getInstance().isDownloadCheck());
    }

    /**
     * Clicks a button and returns the class name of the activity it started.
     */
    private static String opens(SettingActivity s, int id) {
        s.findViewById(id).performClick();
        return next().getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        SettingActivity s = openSettings();
        // The FAQ and guide buttons both open QuestionActivity, told apart by their title and page
        // extras.
        s.findViewById(R.id.questionButton).performClick();
        Intent faq = next();
        assertEquals(QuestionActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("常见问题", faq.getStringExtra("title"));
        // For this button the page extra ends in /page/flow.html, and for the guide below it ends
        // in /page/problem.html.
        assertTrue(faq.getStringExtra("page").endsWith("/page/flow.html"));
        s.findViewById(R.id.flowButton).performClick();
        Intent guide = next();
        assertEquals("使用说明", guide.getStringExtra("title"));
        assertTrue(guide.getStringExtra("page").endsWith("/page/problem.html"));
        assertEquals(FeedbackActivity.class.getName(), opens(s, R.id.feedbackButton));
        assertEquals(AboutActivity.class.getName(), opens(s, R.id.aboutButton));
        assertEquals(LoginActivity.class.getName(), opens(s, R.id.loginbutton));
        assertEquals(RegisterActivity.class.getName(), opens(s, R.id.registerbutton));
        assertEquals(PathActivity.class.getName(), opens(s, R.id.modify_import));
        s.findViewById(R.id.share_app_btn).performClick();
        // The share button shows a popup, and its cancel button hides it.
        assertTrue(s.popupWindow.isShowing());
        s.popupWindow.getContentView().findViewById(R.id.cancel_btn).performClick();
        assertFalse(s.popupWindow.isShowing());
    }

    @Test
    public void toolButtonsReport() {
        // Debug logging starts off, so the long press below is what makes the log button appear.
        com.obdera.frame.log.Logger.debugEnabled = false;
        SettingActivity s = openSettings();
        s.findViewById(R.id.clear_cache).performClick();
        // Clearing the cache reports success with a toast.
        assertEquals(s.getString(R.string.setting_clear_cache_success), AppTests.toast());
        // A device has an id; the check asks the server for the latest version.
        android.provider.Settings.Secure.putString(s.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID,
                "a1b2c3d4");
        // The update check asks the server, so the test waits for the latest-version toast.
        s.findViewById(R.id.update).performClick();
        assertTrue(Host.await(() -> s.getString(R.string.is_latest_version).equals(AppTests.toast()), 10000));
        // The host's CPU has no build of the speed plugin (Vitamio stand-in).
        s.findViewById(R.id.speedup_rl).performClick();
        assertEquals(s.getString(R.string.setting_not_support_speed_plugin), AppTests.toast());
        s.findViewById(R.id.download_path_default).performClick();
        // The storage setup exposes only one card, so the default-path button reports a single
        // card.
        assertEquals("只识别了1张存储卡！", AppTests.toast());
        // A long press on "about" turns on debug mode and shows the log button, which sends the log.
        s.findViewById(R.id.aboutButton).performLongClick();
        assertEquals(android.view.View.VISIBLE, s.logView.getVisibility());
        s.logView.performClick();
        // The log button starts a chooser intent to send the log.
        Intent send = next();
        assertEquals(Intent.ACTION_CHOOSER, send.getAction());
        s.findViewById(R.id.aboutButton).performLongClick();
        // The recommended apps of the server fill the strip.
        android.widget.AdapterView<?> apps = s.findViewById(R.id.app_list);
        // The strip gets its adapter only after the server replies, so the test waits for it.
        assertTrue(Host.await(() -> apps.getAdapter() != null, 10000));
        // The server's seed holds two recommended apps.
        assertEquals(2, apps.getAdapter().getCount());
    }

    @Test
    public void logoutInSettingsShowsLoginAgain() {
        PageExtra.setToken("1001");
        PageExtra.saveUserName("zhangsan");
        PageExtra.setPaid(true);
        // The settings screen is opened on its own, outside the main tab.
        SettingActivity s = AccountTest.open(SettingActivity.class);
        // The greeting shows the session's user name.
        assertEquals("您好：zhangsan", s.usernameTextView.getText().toString());
        // Here logout happens on the click, with no confirm dialog, unlike on the personal page.
        s.userButton.performClick();
        assertFalse(PageExtra.isPaid());
        assertTrue(AppPreferences.getInstance().isLogout());
        // The login button becomes visible again after logout.
        assertEquals(android.view.View.VISIBLE, s.loginButton.getVisibility());
        assertEquals(s.getString(R.string.login_logout_success), AppTests.toast());
    }
}
