/*
 * Drives the customer-service screens end to end in Robolectric against a stub server that is
 * reset before each test and then logged in as user 1001. Each test seeds answered questions
 * through the same HTTP helper the app uses, opens a screen, and polls with Host.await until the
 * asynchronous load settles. It then reads rows straight from the list adapters. The history test
 * swaps the configured chat endpoint for an unreachable one to force failures, and restores it in
 * finally blocks so later tests see the real endpoint.
 */
package com.obdera.chinaacc.caishui.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.frame.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Properties;

import stubserver.State;

/** Customer service: the unread count, the chat with its replies and paging, the chat history. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private State server;

    @Before
    public void setUp() {
        // A fresh server per test means every count asserted below starts from that server's
        // seeded data plus what the test adds. The login's uid 1001 is the one that replyChat and
        // getChatCount key on.
        server = Host.freshServer().state();
        Users.login("zhangsan", "1001");
    }

    /** Messages the user left earlier, each answered by customer service. */
    private void answered(int n) throws Exception {
        // For n = 3 the server receives question 1, reply 1, question 2, reply 2, question 3,
        // reply 3, so every question is followed by its answer.
        for (int i = 1; i <= n; i++) {
            // %02d zero-pads the seconds, so i = 3 gives ":03" and the timestamps sort in posting
            // order; both values are URL-encoded because they travel in a form body.
            Users.post("/chat/msg", "cmd=addrecord&ssouid=zhangsan&content=" + URLEncoder.encode("问题" + i, "UTF-8")
                    + "&ptime=" + URLEncoder.encode(String.format("2024-04-01 10:00:%02d", i), "UTF-8"));
            server.replyChat("1001", "答复" + i);
        }
    }

    /** A row's text of the given view id, "" when hidden (the list's header row not counted). */
    private static String row(ListView list, int position, int id) {
        // Position + 1 skips the header row, and a null convertView makes the adapter inflate a
        // fresh row.
        View v = list.getAdapter().getView(position + 1, null, list);
        TextView t = v.findViewById(id);
        // Visibility is read from the text view's grandparent, the bubble that holds it, so the
        // side of the row not in use yields "".
        return ((View) t.getParent().getParent()).getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    @Test
    public void customerPageShowsUnreadCount() {
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        page.findViewById(R.id.rl_customer).performClick();
        CustomerActivity customer = (CustomerActivity) Host.follow(page);
        TextView badge = customer.findViewById(R.id.msg_num);
        // The badge fills in only after an asynchronous fetch, so it is polled for up to ten
        // seconds rather than read at once.
        assertTrue(Host.await(() -> "1".equals(badge.getText().toString()), 10000));
        assertEquals("1", AppPreferences.getInstance().getChatCount("1001"));
        customer.findViewById(R.id.msg_detail).performClick();
        // The count goes out as a string extra, matching the way ChatMsgActivity is given "17" in
        // the next test.
        assertEquals("1", shadowOf(customer).getNextStartedActivity().getStringExtra("count"));
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void chatShowsRepliesPagesBackAndSends() throws Exception {
        answered(16);
        ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatMsgActivity.class).putExtra("count", "17")).setup().get();
        ListView list = chat.findViewById(R.id.chat_question_answer_lv);
        EditText input = chat.findViewById(R.id.input);
        input.requestFocus(); // the input holds the focus, as on a device
        // The shadow's current focus is set as well, so the activity's getCurrentFocus returns the
        // input.
        shadowOf(chat).setCurrentFocus(input);
        // The first page holds 15 entries, and index 14, the last, is the newest reply.
        assertTrue(Host.await(() -> chat.pendingMessages.size() == 15, 10000));
        assertEquals("答复16", row(list, 14, R.id.tv_chatcontent_service));
        // pulling down brings the older replies in front
        Users.pullDown(list);
        // The pull grows the list from 15 to 17, and the older entries go in front, so index 0 now
        // holds the oldest.
        assertTrue(Host.await(() -> chat.pendingMessages.size() == 17, 10000));
        assertEquals("购买课程后在课件列表点击下载。", row(list, 0, R.id.tv_chatcontent_service));
        input.setText("怎么退款？");
        chat.findViewById(R.id.submit).performClick();
        assertTrue(Host.await(() -> chat.pendingMessages.size() == 18, 10000));
        assertEquals("怎么退款？", row(list, 17, R.id.tv_chatcontent_me));
        assertEquals("", input.getText().toString());
        // A one-record first page from the server returns the newest question, which proves the
        // send reached the server and did not only update the list.
        assertEquals("怎么退款？", Users.get("/chat/msg?cmd=records&ssouid=zhangsan&cpage=0&fnums=1")
                .getJSONArray("msg").getJSONObject(0).getString("question"));
    }

    @Test
    public void historyPagesBackAndRetriesAfterAFailure() throws Exception {
        answered(16);
        Properties p = AppConfig.getInstance().getProperties();
        String chatApi = p.getProperty("chatapi");
        // Pointing chatapi at an unreachable port makes the first load fail; finally restores it
        // even when the await fails.
        p.setProperty("chatapi", "http://127.0.0.1:9");
        ChatMsgHistoryActivity history;
        try {
            history = Robolectric.buildActivity(ChatMsgHistoryActivity.class).setup().get();
            // The copy is needed because history is assigned inside try and is therefore not
            // effectively final for the lambda.
            ChatMsgHistoryActivity failing = history;
            assertTrue(Host.await(() -> Host.texts(failing).contains("重试"), 10000));
        } finally {
            p.setProperty("chatapi", chatApi);
        }
        // the retry reloads in place
        ChatMsgHistoryActivity screen = history;
        ViewGroup error = screen.findViewById(R.id.LoadErrLayout);
        // The third child of the error layout is clicked as the retry control.
        error.getChildAt(2).performClick();
        assertTrue(Host.await(() -> screen.historyMessages.size() == 15, 10000));
        // The retry must reload inside the same activity, not finish it.
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, error.getVisibility());
        // a pull that fails leaves the next pull on the same older page
        p.setProperty("chatapi", "http://127.0.0.1:9");
        try {
            Users.pullDown(screen.historyList);
            // Waiting for refreshing to drop ensures the failed pull has completed before the
            // endpoint is restored.
            assertTrue(Host.await(() -> !screen.refreshing, 10000));
        } finally {
            p.setProperty("chatapi", chatApi);
        }
        Users.pullDown(screen.historyList);
        // 15 + 3 = 18 shows that the second pull fetched the older page the failed pull had asked
        // for.
        assertTrue(Host.await(() -> screen.historyMessages.size() == 18, 10000));
        assertEquals("课程怎么下载？", row(screen.historyList, 0, R.id.tv_chatcontent_me));
    }
}
