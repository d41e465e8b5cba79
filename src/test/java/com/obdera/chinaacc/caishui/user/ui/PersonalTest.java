/*
 * Tests the personal page. A signed-in user sees name, avatar and logout; the avatar url is saved
 * under uid 1001, and the page loads it from the local server into BitmapManager's cache. A guest,
 * reached through MainTabActivity's "msg" tab, sees login and register. The upload test takes a
 * picture through the camera intent, hands a bitmap back as its result, and checks the square
 * crop, the saved url, the cache and the server's record.
 */
package com.obdera.chinaacc.caishui.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.course.ui.MainTabActivity;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.chinaacc.caishui.user.util.BitmapManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Personal page (the 我的 tab) and the avatar upload. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    @Before
    public void setUp() {
        Host.server();
    }

    @Test
    public void loggedInUserSeesNameAndAvatar() {
        Users.login("zhangsan", "1001");
        String head = Users.url("/img/zhangsan.png");
        // The head's url is saved under uid 1001 before the page opens, so the page has an address
        // to load.
        AppPreferences.getInstance().saveImageUrl("1001", head);
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // the head comes from the server, is shown rounded and is kept in the cache
        assertTrue(Host.await(() -> BitmapManager.getInstance().getCacheFile(head, page).exists(), 10000));
        // assertSame shows the ImageView holds exactly the bitmap kept in currentHead.
        assertSame(page.currentHead, ((BitmapDrawable) ((ImageView) page.findViewById(R.id.head)).getDrawable()).getBitmap());
        List<String> texts = Host.texts(page);
        assertTrue(texts.contains("zhangsan"));
        assertTrue(texts.contains("上传头像") && texts.contains("注销"));
        assertFalse(texts.contains("免费注册"));
    }

    @Test
    public void guestSeesLoginAndRegister() {
        Users.logout();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.msgText).performClick();
        // The personal page runs inside the tab host as the activity named "msg", so it is read
        // from the LocalActivityManager.
        Activity page = main.getLocalActivityManager().getActivity("msg");
        List<String> texts = Host.texts(page);
        assertTrue(texts.contains("登录") && texts.contains("免费注册"));
        assertFalse(texts.contains("注销"));
        page.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedPictureIsCroppedUploadedAndSaved() throws Exception {
        Users.login("zhangsan", "1001");
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        page.findViewById(R.id.upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameratext).performClick();
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Choosing the camera starts the capture for a result and dismisses the chooser dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // A 120x80 bitmap comes back as the "data" extra, the way a camera returns a thumbnail.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The upload is done when the new head has become the current one.
        assertTrue(Host.await(() -> page.currentHead == page.newHead, 10000));
        // cropped to a square, the new address saved here and on the server
        assertEquals(80, page.newHead.getWidth());
        assertEquals(80, page.newHead.getHeight());
        String url = AppPreferences.getInstance().getImageUrl("1001");
        assertTrue(url, url.startsWith(Users.url("/files/")));
        assertTrue(BitmapManager.getInstance().getCacheFile(url, page).exists());
        // The server's login reply returns the same url as iconUrl, so the upload reached the
        // server too.
        assertEquals(url, Users.get("/user/login?username=zhangsan&passwd=123456").getString("iconUrl"));
    }
}
