/*
 * Tests the news section opened from the personal page, signed in as zhangsan. row reads a list
 * row as title and read mark, skipping the header. The tests page the list through its footer and
 * mark an item read, change subscriptions in NewsSubscribeActivity and feed its result back, and
 * share a detail page to WeChat, checking the request WXAPIFactory recorded and the answer
 * WXEntryActivity brings back.
 */
package com.obdera.chinaacc.caishui.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.chinaacc.caishui.user.model.News;
import com.obdera.chinaacc.caishui.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** News: the list of the subscribed subjects with read marks and paging, subscriptions, sharing. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() {
        Host.server();
        Users.login("zhangsan", "1001");
    }

    /** The list's rows as the user reads them: "title|read mark". */
    private static String row(ListView list, int position) {
        View v = list.getAdapter().getView(position + 1, null, list);
        return ((TextView) v.findViewById(R.id.new_title)).getText() + "|" + ((TextView) v.findViewById(R.id.has_read_text)).getText();
    }

    private static NewsListActivity openList() {
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        page.findViewById(R.id.rl_information).performClick();
        return (NewsListActivity) Host.follow(page);
    }

    @Test
    public void listPagesAndMarksRead() {
        NewsListActivity news = openList();
        ListView list = news.findViewById(R.id.news_list);
        // The adapter exists only once the first page is in, and that page holds 20 items.
        assertTrue(Host.await(() -> news.adapter != null, 10000));
        assertEquals(20, news.adapter.getCount());
        assertEquals("社保费征管新政|未阅读", row(list, 0));
        // the footer loads the next page
        ListAdapter a = list.getAdapter();
        // The last position of the list's adapter is the footer; clicking its view loads one more
        // item here, making 21.
        a.getView(a.getCount() - 1, null, list).performClick();
        assertTrue(Host.await(() -> news.adapter.getCount() == 21, 10000));
        assertEquals("会计从业考试报名通知|未阅读", row(list, 20));
        // a tapped item opens its page and reads as read
        list.performItemClick(list, 1, 1);
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals("社保费征管新政", ((News) detail.getSerializableExtra("NEWS")).getTitle());
        assertEquals("社保费征管新政|已阅读", row(list, 0));
    }

    @Test
    public void subscriptionsChooseTheSubjectsListed() {
        NewsListActivity news = openList();
        assertTrue(Host.await(() -> news.adapter != null, 10000));
        news.findViewById(R.id.rightButton).performClick();
        // The subscription screen is started for a result, so it is built from that intent and its
        // result is handed back below.
        Intent manage = shadowOf(news).getNextStartedActivityForResult().intent;
        NewsSubscribeActivity subscribe = Robolectric.buildActivity(NewsSubscribeActivity.class, manage).setup().get();
        ListView subjects = subscribe.findViewById(R.id.subscribe_list);
        assertTrue(Host.await(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 3, 10000));
        // keep only 会计从业 (the first)
        for (int i = 1; i < 3; i++) {
            View v = subjects.getAdapter().getView(i, null, subjects);
            assertTrue(((CheckBox) v.findViewById(R.id.sub_chechkbox)).isChecked());
            v.findViewById(R.id.sub_chechkbox).performClick();
        }
        // Leaving through the left button sets result code 1, which is passed to the list together
        // with the result intent.
        subscribe.findViewById(R.id.leftButton).performClick();
        assertEquals(1, shadowOf(subscribe).getResultCode());
        shadowOf(news).receiveResult(manage, 1, shadowOf(subscribe).getResultIntent());
        // The refreshed list has 8 items, each with the kept subject as its summary.
        assertTrue(Host.await(() -> news.adapter.getCount() == 8, 10000));
        for (int i = 0; i < 8; i++) {
            assertEquals("会计从业", news.adapter.newsList.get(i).getSummary());
        }
    }

    @Test
    public void detailSharesToWeChat() {
        News item = new News();
        item.setTitle("增值税政策解读");
        // The item's page lives on the local server, and its url must be the one that is shared.
        item.setUrl(Users.url("/page/news/3.html"));
        item.setSummary("财税政策");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("NEWS", item)).setup().get();
        assertTrue(Host.texts(detail).contains("增值税政策解读"));
        detail.findViewById(R.id.rightButton).performClick();
        View popup = detail.dialog.getContentView();
        // Taking the size before the tap picks out the request this tap added, whatever earlier
        // tests left in SENT.
        int sent = WXAPIFactory.SENT.size();
        popup.findViewById(R.id.weixin_friend).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(sent);
        assertEquals("增值税政策解读", req.message.title);
        assertEquals(item.getUrl(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // the messenger answers through WXEntryActivity, which closes the share panel
        Activity entry = Host.follow(detail);
        assertTrue(entry instanceof WXEntryActivity);
        // The panel must be closed 100 ms after the answer arrives.
        Host.advance(100);
        assertFalse(detail.dialog.isShowing());
    }
}
