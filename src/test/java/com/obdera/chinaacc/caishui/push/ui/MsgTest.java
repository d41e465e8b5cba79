package com.obdera.chinaacc.caishui.push.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.chinaacc.caishui.push.db.MessageDao;
import com.obdera.chinaacc.caishui.push.entity.PushMessage;
import com.obdera.chinaacc.caishui.user.ui.PersonalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    private static MsgActivity open() {
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        page.findViewById(R.id.rl_msg).performClick();
        return (MsgActivity) Host.follow(page);
    }

    @Test
    public void storedMessagesAreListedAndMarkedRead() {
        store.insertMessage("新课程已上线");
        store.insertMessage("考试报名即将截止");
        MsgActivity screen = open();
        ListView list = screen.findViewById(R.id.msgListView);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.contentTextView)).getText().toString().matches("新课程已上线|考试报名即将截止"));
        assertTrue(Host.texts(screen).contains("系统消息"));
        List<PushMessage> stored = store.queryMessages();
        assertEquals("1", stored.get(0).getMessage());
        assertEquals("1", stored.get(1).getMessage());
    }

    @Test
    public void noMessagesSaysSo() {
        MsgActivity screen = open();
        assertNull(((ListView) screen.findViewById(R.id.msgListView)).getAdapter());
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("没有系统消息", text.getText().toString());
    }
}
