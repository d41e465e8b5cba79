/*
 * Tests the system-message screen. Messages arrive as broadcasts to PushReceiver, and the screen
 * is reached by clicking through PersonalActivity. The first test checks row order, the bold
 * unread style, the title text and the rows stored through MessageDao; the second checks that an
 * empty store shows a toast instead. setUp opens a MessageDao on the test application so the
 * stored rows can be read directly.
 */
package com.obdera.chinaacc.caishui.push.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.chinaacc.caishui.push.PushReceiver;
import com.obdera.chinaacc.caishui.push.db.MessageDao;
import com.obdera.chinaacc.caishui.push.entity.PushMessage;
import com.obdera.chinaacc.caishui.user.ui.PersonalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** System messages: what arrived is listed, then stored as read. */
@RunWith(RobolectricTestRunner.class)
public class MsgTest {
    private MessageDao store;

    @Before
    public void setUp() {
        store = new MessageDao(RuntimeEnvironment.getApplication());
    }

    /**
     * Opens the screen through the real click path; the cast fails if rl_msg starts any other
     * screen.
     */
    private static MsgActivity open() {
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        page.findViewById(R.id.rl_msg).performClick();
        return (MsgActivity) Host.follow(page);
    }

    /** A pushed text reaches the app as the push service hands it on. */
    private static void push(String text) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(PushReceiver.ACTION).putExtra(PushReceiver.EXTRA_MESSAGE, text));
        // Idling the main looper delivers the broadcast, so the receiver has run before push
        // returns.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedMessagesAreListedNewestFirstThenMarkedRead() throws Exception {
        push("新课程已上线");
        // The stamp counts whole seconds, so two pushes in the same second would tie and
        // newest-first order could not be checked; the 1.1 s gap gives them different stamps.
        Thread.sleep(1100); // the stamp counts seconds
        push("考试报名即将截止");
        MsgActivity screen = open();
        ListView list = screen.findViewById(R.id.msgListView);
        assertEquals(2, list.getAdapter().getCount());
        String[] texts = {"考试报名即将截止", "新课程已上线"};
        for (int i = 0; i < 2; i++) {
            // getView with a null convertView inflates a fresh row for each position, so rows are
            // read without relying on the ListView having laid out its children.
            TextView content = list.getAdapter().getView(i, null, list).findViewById(R.id.contentTextView);
            assertEquals(texts[i], content.getText().toString());
            assertEquals(Typeface.BOLD, content.getTypeface().getStyle()); // listed as unread
        }
        assertTrue(Host.texts(screen).contains("系统消息"));
        // After the screen has opened, both stored rows are expected to return "1" from
        // getMessage.
        List<PushMessage> stored = store.queryMessages();
        assertEquals("1", stored.get(0).getMessage());
        assertEquals("1", stored.get(1).getMessage());
    }

    @Test
    public void noMessagesSaysSo() {
        MsgActivity screen = open();
        // With nothing stored, the list never gets an adapter, and the notice comes as a toast
        // whose custom view holds the message text.
        assertNull(((ListView) screen.findViewById(R.id.msgListView)).getAdapter());
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("没有系统消息", text.getText().toString());
    }
}
