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
import android.os.Environment;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.ui.FaqAskPortraitActivity;
import com.obdera.chinaacc.caishui.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** FAQ part: asking a question (course, category, compose, picture) and its purchase check. */
@RunWith(RobolectricTestRunner.class)
public class FaqAskTest extends FaqFlow {

    @Test
    public void askRefusedForUnboughtCourse() {
        Activity faq = faqTab(loginFromTab("zhangsan", "123456"));
        Host.await(() -> false, 2000);
        faq.findViewById(R.id.rightButton).performClick();
        assertNull(Shadows.shadowOf(faq).getNextStartedActivity());
        assertEquals("您还未购买课程", toast());
    }

    @Test
    public void askWithPictureAfterPurchase() throws Exception {
        FaqAskPortraitActivity ask = compose(myQuestions());
        pickPicture(ask);
        send(ask, "原始凭证和记账凭证有什么区别？");
        assertEquals("提问成功", toast());
        String mine = get("/faq/myQuestions?uid=1001&count=15");
        assertTrue(mine, mine.contains("原始凭证和记账凭证有什么区别？<img src=\\\"http://127.0.0.1:" + Host.PORT + "/files/pic"));
        assertTrue(mine, mine.contains("\"categoryID\":\"81\""));
    }

    @Test
    public void emptyQuestionRefused() {
        FaqAskPortraitActivity ask = compose(myQuestions());
        send(ask, "   ");
        assertEquals("请输入内容", toast());
        assertFalse(ask.isFinishing());
        assertFalse(server.state().requests().contains("/faq/ask"));
    }

    /** Picks a picture from the gallery through the compose screen's source dialog. */
    static void pickPicture(FaqAskPortraitActivity ask) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File png = new File(ask.getCacheDir(), "board.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ask.findViewById(R.id.faq_ask_photo).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        source.findViewById(R.id.item_two).performClick();
        Intent pick = Shadows.shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Shadows.shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }
}
