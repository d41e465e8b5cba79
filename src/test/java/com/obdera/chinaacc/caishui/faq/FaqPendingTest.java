/*
 * Covers FAQ questions that fail to send and the draft box, using FaqFlow's screens and helpers
 * against the local server. A question sent while the server is stopped is kept locally and shown
 * first in the list with a resend mark. The tests then resend it, open it for editing or delete
 * it, or save drafts and reopen or delete them from the draft box. Each test checks the list rows,
 * the local faq_question table and, where a send succeeds, the user's question list on the server.
 * In the table, failed questions and drafts are both stored with submitStatus 2.
 */
package com.obdera.chinaacc.caishui.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.ui.FaqAskPortraitActivity;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.frame.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** FAQ part: questions that failed to send (resend, edit, delete) and the draft box. */
@RunWith(RobolectricTestRunner.class)
public class FaqPendingTest extends FaqFlow {

    @Test
    public void failedQuestionResentFromList() throws Exception {
        Activity faq = myQuestions();
        ListView list = failToSend(faq, "会计分录怎么写？");
        // getView builds row 1, which is the failed question's row, and its try_send button is
        // clicked directly.
        list.getAdapter().getView(1, null, list).findViewById(R.id.try_send).performClick();
        Host.await(() -> "提问成功".equals(toast()), 15000);
        // Waits until the list shows three rows again and the first row no longer carries the
        // resend mark.
        Host.await(() -> later(rows(list).size() == 3 && !rows(list).get(0).contains("重新发送")), 10000);
        assertTrue(rows(list).toString(), rows(list).get(0).startsWith("会计分录怎么写？ 20"));
        // Once the resend succeeds, no row with submitStatus 2 is left.
        assertEquals(0, count("select * from faq_question where submitStatus=2"));
        assertTrue(get("/faq/myQuestions?uid=1001&count=15").contains("会计分录怎么写？"));
    }

    @Test
    public void failedQuestionEditedOrDeleted() {
        Activity faq = myQuestions();
        ListView list = failToSend(faq, "凭证怎么装订？");
        // Clicking the failed row opens the compose screen with its text filled in.
        list.performItemClick(null, 1, 0);
        Activity edit = Host.follow(faq);
        assertEquals("凭证怎么装订？", ((EditText) edit.findViewById(R.id.faq_ask_content)).getText().toString());

        // A long click on the same row asks for confirmation; after deleting, the list drops to
        // two rows.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> later(rows(list).size() == 2), 10000);
        assertFalse(rows(list).toString(), rows(list).toString().contains("凭证怎么装订？"));
        assertEquals(0, count("select * from faq_question where submitStatus=2"));
    }

    @Test
    public void draftSavedAndReopenedFromDraftBox() throws Exception {
        Activity faq = myQuestions();
        saveDraft(compose(faq), "坏账怎么处理？");
        Activity drafts = draftBox(faq);
        ListView box = drafts.findViewById(R.id.faq_draft_grid);
        List<String> rows = rows(box);
        assertEquals(1, rows.size());
        // A draft row shows its text, then the board and category, then its time.
        assertTrue(rows.get(0), rows.get(0).startsWith("坏账怎么处理？ 会计基础答疑板 > 会计基础知识 20"));

        box.performItemClick(null, 0, 0);
        Activity ask = Host.follow(drafts);
        assertEquals("坏账怎么处理？", ((EditText) ask.findViewById(R.id.faq_ask_content)).getText().toString());
        send(ask, "坏账怎么处理？");
        assertEquals("提问成功", toast());
        assertEquals(0, count("select * from faq_question where submitStatus=2"));
        assertTrue(get("/faq/myQuestions?uid=1001&count=15").contains("坏账怎么处理？"));
    }

    @Test
    public void draftsDeletedInEditMode() throws Exception {
        Activity faq = myQuestions();
        saveDraft(compose(faq), "第一个草稿");
        Thread.sleep(1100); // a draft is keyed by its create time, to the second
        saveDraft(compose(faq), "第二个草稿");
        // a box kept long: 99 older copies of a draft, 101 drafts in all
        for (int i = 0; i < 99; i++) {
            // Each copy repeats the first stored draft with its own createTime of i / 60 minutes
            // and i % 60 seconds. For example, i = 61 gives 00:01:01, so all 99 times differ.
            DatabaseManager.getInstance().getDatabase().execSQL("insert into faq_question (questionID, isAnswer,"
                    + " questionTitle, createTime, questionContent, parentID, categoryID, userID, submitStatus, majorID,"
                    + " courseID, questionImage, updateStatus, teacherName, source) select questionID, isAnswer, questionTitle,"
                    + " ?, questionContent, parentID, categoryID, userID, submitStatus, majorID, courseID, questionImage,"
                    + " updateStatus, teacherName, source from faq_question where submitStatus=2 limit 1",
                    new Object[] {String.format("2000-01-01 00:%02d:%02d", i / 60, i % 60)});
        }
        Activity drafts = draftBox(faq);
        ListView box = drafts.findViewById(R.id.faq_draft_grid);
        assertEquals(101, box.getAdapter().getCount());
        // The left button switches the box into edit mode, where the clicks on rows 1 and 100
        // select those rows instead of opening them.
        drafts.findViewById(R.id.leftButton).performClick();
        box.performItemClick(null, 1, 1);
        box.performItemClick(null, 100, 100);
        assertEquals("删除", ((android.widget.Button) drafts.findViewById(R.id.rightButton)).getText().toString());
        // Deleting the two selected drafts leaves 99, both in the list and in the table.
        drafts.findViewById(R.id.rightButton).performClick();
        assertEquals(rows(box).toString(), 99, box.getAdapter().getCount());
        assertEquals(99, count("select * from faq_question where submitStatus=2"));
    }

    /** 返回 on the compose screen, then 保存到草稿箱 in the dialog it offers. */
    static void saveDraft(Activity ask, String text) {
        ((EditText) ask.findViewById(R.id.faq_ask_content)).setText(text);
        // Leaving the compose screen with text in it offers a dialog, whose save option stores a
        // draft and closes the screen.
        ask.findViewById(R.id.leftButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.faq_save_alert).performClick();
        assertTrue(ask.isFinishing());
        Host.advance(1100);
    }

    /** 草稿箱 on the FAQ tab. */
    static Activity draftBox(Activity faq) {
        faq.findViewById(R.id.leftButton).performClick();
        return Host.follow(faq);
    }

    /** Composes a question and sends it while the server is down; it comes back to the list to resend. */
    ListView failToSend(Activity faq, String text) {
        FaqAskPortraitActivity ask = compose(faq);
        // The server is stopped only around the send, so the failure toast shows; it is started
        // again before the list reloads.
        server.stop();
        send(ask, text);
        assertEquals("提问失败，问题已保存，可稍后重新发送", toast());
        server.start();
        ListView list = faq.findViewById(R.id.faq_main_grid);
        Host.await(() -> later(rows(list).size() == 3), 10000);
        // Once the list reaches three rows, a further 500 ms passes so that any late reload shows
        // before the exact count is asserted.
        Host.await(() -> false, 500);
        List<String> rows = rows(list);
        assertEquals(rows.toString(), 3, rows.size());
        assertEquals(text + " 重新发送", rows.get(0));
        return list;
    }
}
