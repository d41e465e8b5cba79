/*
 * Runs the account screens in Robolectric against the local server reached through Host. Each test
 * drives real activities by setting fields and clicking buttons, waits with Host.await for the
 * server's replies, and then checks the session kept in PageExtra, AppPreferences and the UserDao
 * database. The helpers open, login and tip are shared by the tests: open builds an activity
 * through its full start-up, login fills in the login form and submits it, and tip reads the text
 * of a tip popup. tearDown puts the server back to its seed after every test, so a registration or
 * an uploaded avatar stays within its own test.
 */
package com.obdera.chinaacc.caishui.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.AppTests;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.dao.UserDao;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.sync.SyncService;
import com.obdera.chinaacc.caishui.course.ui.MainTabActivity;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.chinaacc.caishui.user.ui.PersonalActivity;
import com.obdera.frame.app.LoginRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Login, register and logout against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Each test starts from the server returned by Host.server(); the registration test later
        // reads the request log through the same call.
        Host.server();
    }

    /** Later tests see the seed again, not these writes. */
    @After
    public void tearDown() {
        Host.freshServer();
    }

    /**
     * Builds the activity with an explicit Intent, and setup() takes it through creation, start
     * and resume, so its views exist before the test touches them.
     */
    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * Sets both fields directly and clicks submit. Refusals made on the screen itself show at
     * once, but the caller must await any reply from the server.
     */
    private static LoginActivity login(String name, String password) {
        LoginActivity login = open(LoginActivity.class);
        login.userNameEdit.setText(name);
        login.passwordEdit.setText(password);
        login.findViewById(R.id.login_btn_submit).performClick();
        return login;
    }

    /**
     * Returns null while the popup is hidden, so a missing tip fails the comparison instead of
     * reading text from an earlier tip. This is also why tests dismiss the popup between attempts.
     */
    private static String tip(android.widget.PopupWindow popup) {
        return popup.isShowing() ? ((TextView) popup.getContentView()).getText().toString() : null;
    }

    @Test
    public void loginSavesSessionAndAccount() throws Exception {
        // The avatar uploaded on an earlier visit comes back with the login reply.
        new java.net.URL("http://127.0.0.1:" + Host.PORT + "/user/saveAvatar?uid=1001&imgurl=http://a.test/1001.png")
                .openStream().close();
        // Signed out, the FAQ tab asks for a login.
        MainTabActivity main = open(MainTabActivity.class);
        // With no session, the FAQ tab leads to the login screen, and Host.follow hands back the
        // activity that the main screen started.
        main.findViewById(R.id.faqText).performClick();
        LoginActivity login = (LoginActivity) Host.follow(main);
        login.userNameEdit.setText("zhangsan");
        login.passwordEdit.setText("123456");
        login.findViewById(R.id.login_btn_submit).performClick();
        // Login completes asynchronously, so the next started activity is polled for up to 10
        // seconds before its class is checked.
        assertTrue(Host.await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 10000));
        assertEquals(MainTabActivity.class.getName(),
                Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(PageExtra.isPaid());
        assertEquals("1001", PageExtra.getToken());
        assertEquals("zhangsan", PageExtra.getUserName());
        // The sid comes from the server, so only its presence is checked.
        assertFalse(PageExtra.getSid().isEmpty());
        AppPreferences prefs = AppPreferences.getInstance();
        assertEquals("1001", prefs.getUid());
        assertEquals("张三", prefs.getFullName("1001"));
        assertEquals("http://a.test/1001.png", prefs.getImageUrl("1001"));
        UserDao users = new UserDao(login);
        assertEquals("1001", users.getLastLoginUserId());
        assertEquals("123456", users.findUser("1001").getUrl());
        // The password went in the request body, not in the address.
        assertFalse(new LoginRequest(login, "zhangsan", "123456", null, null).getUrl().contains("123456"));
        // The next login screen offers the saved account.
        LoginActivity again = open(LoginActivity.class);
        // The name prefilled on a new login screen is the account saved by the login above.
        assertEquals("zhangsan", again.userNameEdit.getText().toString());
    }

    @Test
    public void loginRefusalsShowTips() {
        // An empty name is refused on the screen itself, so the tip is asserted at once without
        // waiting for the server.
        LoginActivity login = login("", "123456");
        assertEquals(login.getString(R.string.login_input_username), tip(login.tipPopup));
        login.tipPopup.dismiss();
        login.userNameEdit.setText("zhangsan");
        login.passwordEdit.setText("");
        login.findViewById(R.id.login_btn_submit).performClick();
        assertEquals(login.getString(R.string.login_input_password), tip(login.tipPopup));
        login.tipPopup.dismiss();
        login.passwordEdit.setText("wrong1");
        login.findViewById(R.id.login_btn_submit).performClick();
        // A wrong password goes to the server, so its tip appears only after the reply and has to
        // be awaited.
        assertTrue(Host.await(() -> login.tipPopup.isShowing(), 10000));
        assertEquals(login.getString(R.string.login_error_auth), tip(login.tipPopup));
        login.tipPopup.dismiss();
        login.userNameEdit.setText("nobody");
        login.findViewById(R.id.login_btn_submit).performClick();
        assertTrue(Host.await(() -> login.tipPopup.isShowing(), 10000));
        assertEquals(login.getString(R.string.login_error_nouser), tip(login.tipPopup));
        // After four refused attempts there is still no session and no screen has been started.
        assertFalse(PageExtra.isPaid());
        assertTrue(Shadows.shadowOf(login).peekNextStartedActivity() == null);
    }

    @Test
    public void loginRestoresOwnedCourseAndStartsSync() {
        // Seeds a course history for user 1001 and course 101, so that login finds an owned course
        // to restore.
        AppTests.seedHistory("1001", "101", "2099-12-31");
        LoginActivity login = login("zhangsan", "123456");
        assertTrue(Host.await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 10000));
        Intent main = Shadows.shadowOf(login).getNextStartedActivity();
        assertTrue(main.getBooleanExtra("fromSplash", false));
        assertEquals("101", PageExtra.getCourseId());
        assertTrue(PageExtra.isVisible());
        // Login also starts SyncService, and Robolectric records that started service on the
        // application's shadow.
        Intent sync = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
    }

    @Test
    public void registerChecksNameThenSignsIn() {
        RegisterActivity reg = open(RegisterActivity.class);
        reg.userNameEditText.setText("lisi");
        // Losing focus on the name field sends the name check to the server, and its reply sets
        // userNameExists.
        reg.userNameEditText.getOnFocusChangeListener().onFocusChange(reg.userNameEditText, false);
        assertTrue(Host.await(() -> reg.userNameExists, 10000));
        assertEquals(reg.getString(R.string.login_error_exist), tip(reg.popupWindow));
        reg.popupWindow.dismiss();
        // While the flag is set, the register button shows the same tip again and does not submit.
        reg.findViewById(R.id.register_btn).performClick();
        assertEquals(reg.getString(R.string.login_error_exist), tip(reg.popupWindow));
        reg.popupWindow.dismiss();
        // Editing the name clears the flag; a free name passes the check.
        reg.userNameEditText.getOnFocusChangeListener().onFocusChange(reg.userNameEditText, true);
        reg.userNameEditText.setText("zhaoliu");
        // The request count is taken before the check so the wait can end on the check request
        // itself. userNameExists is already false at this point, so asserting straight after the
        // focus change would pass even with no reply.
        int served = Host.server().state().requests().size();
        reg.userNameEditText.getOnFocusChangeListener().onFocusChange(reg.userNameEditText, false);
        Host.await(() -> Host.server().state().requests().size() > served, 9000);
        // The condition never holds, so this waits a further 500 ms and lets the reply to the
        // check be handled before the flag is read.
        Host.await(() -> false, 500);
        assertFalse(reg.userNameExists);
        reg.passwordEditText.setText("654321");
        reg.realNameEditText.setText("赵六");
        reg.phoneEditText.setText("13800138000");
        // All four fields are filled; registering signs the new account in and opens the main
        // screen.
        reg.findViewById(R.id.register_btn).performClick();
        assertTrue(Host.await(() -> Shadows.shadowOf(reg).peekNextStartedActivity() != null, 10000));
        assertEquals(MainTabActivity.class.getName(),
                Shadows.shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PageExtra.isPaid());
        assertEquals("zhaoliu", PageExtra.getUserName());
        // The seed does not fix the new uid, so it is read from the session and compared with what
        // UserDao saved and with the uid from the later login.
        String uid = PageExtra.getToken();
        assertEquals(uid, new UserDao(reg).getLastLoginUserId());
        // The sid is registered and the server time asked for.
        assertTrue(Host.await(() -> Host.server().state().requests().containsAll(
                java.util.Arrays.asList("/user/registersid", "/chat/msg")), 10000));
        // The new account signs in on the login screen too.
        PageExtra.setPaid(false);
        // Clearing the session in memory means the following login has to succeed through the
        // server for the new account.
        PageExtra.setToken("");
        login("zhaoliu", "654321");
        assertTrue(Host.await(() -> PageExtra.isPaid(), 10000));
        assertEquals(uid, PageExtra.getToken());
    }

    @Test
    public void logoutFromPersonalPageClearsSession() {
        PageExtra.setToken("1001");
        PageExtra.saveUserName("zhangsan");
        PageExtra.setPaid(true);
        PersonalActivity personal = open(PersonalActivity.class);
        // With a session set, clicking this button opens a confirmation dialog, and its positive
        // button logs out.
        personal.findViewById(R.id.login).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Advancing the clock by 10 ms lets the posted logout work run before the checks.
        Host.advance(10);
        assertFalse(PageExtra.isPaid());
        assertEquals("", PageExtra.getToken());
        assertTrue(AppPreferences.getInstance().isLogout());
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
    }
}
