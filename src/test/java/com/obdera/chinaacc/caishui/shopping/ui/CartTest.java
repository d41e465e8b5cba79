/*
 * Tests how HasSelectedActivity merges carts. A course put in the offline cart as a guest joins
 * zhangsan's server cart after login, and a long-press delete removes a course both on screen and
 * on the server. A refused sync keeps the local synced cart. serverCart reads the server's copy
 * through a sync that sends no courses, and the tests read the activity's adapter, selectedCourses
 * and courseList fields directly.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.chinaacc.caishui.shopping.cart.CartItem;
import com.obdera.chinaacc.caishui.shopping.cart.OfflineCartManager;
import com.obdera.chinaacc.caishui.shopping.cart.SyncedCartManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The cart chosen as a guest joins the user's server cart on sync; a course is deleted from it. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Builds the probe item shared with CheckoutTest; only id, price and title are set.
     */
    static CartItem course(String id, int price, String title) {
        CartItem item = new CartItem();
        item.setCourseId(id);
        item.setPrice(price);
        item.setTitle(title);
        return item;
    }

    /** The user's cart as the server holds it (a sync that sends nothing adds nothing). */
    private static String serverCart() throws Exception {
        return Shop.get("/shop/cart/sync?uid=" + PageExtra.getToken() + "&selectCourse=");
    }

    @Test
    public void offlineCartSyncsWithTheServerAndDeletes() throws Exception {
        Host.freshServer();
        Context app = RuntimeEnvironment.getApplication();
        new OfflineCartManager(app).add(course("101", 120, "会计基础（精讲班）"));
        Shop.login("zhangsan", "123456"); // zhangsan's server cart holds 102

        HasSelectedActivity a = Robolectric.buildActivity(HasSelectedActivity.class).setup().get();
        Host.await(() -> a.adapter != null, 10000);
        // 220 is 120 for course 101, added offline, plus 100 for 102, which was already on the
        // server.
        assertTrue(Host.texts(a).containsAll(Arrays.asList("已选课程", "已选 2 个班次，共计 220 元",
                "会计基础（精讲班）", "会计基础——会计从业资格", "财经法规（精讲班）", "100元")));
        assertTrue(serverCart().contains("\"101\""));

        // Finds the row with a probe holding only id 102, so the lookup depends on CartItem's
        // equals; an unmatched probe would pass row -1.
        int row = a.selectedCourses.indexOf(course("102", 0, ""));
        a.courseList.getOnItemLongClickListener().onItemLongClick(a.courseList, null, row, 0);
        // The long click opens a dialog, and its delete button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        Host.await(() -> a.selectedCourses.size() == 1, 10000);
        assertTrue(Host.texts(a).contains("已选 1 个班次，共计 120 元"));
        // The delete reached the server: 102 is gone and 101 is kept.
        assertTrue(!serverCart().contains("\"102\"") && serverCart().contains("\"101\""));
    }

    @Test
    public void failedSyncKeepsTheCart() throws Exception {
        // Not a fresh server, so the state left by earlier writes is kept; the refusal comes from
        // token 9999 alone.
        Host.server();
        PageExtra.setToken("9999"); // unknown to the server: the sync is refused
        PageExtra.setPaid(true);
        new SyncedCartManager(RuntimeEnvironment.getApplication(), "9999").add(course("202", 180, "经济法基础（精讲班）"));
        HasSelectedActivity a = Robolectric.buildActivity(HasSelectedActivity.class).setup().get();
        Host.await(() -> a.adapter != null, 10000);
        assertTrue(Host.texts(a).contains("已选 1 个班次，共计 180 元"));
        // After the refused sync, the local synced cart still holds its one item.
        assertEquals(1, new SyncedCartManager(a, "9999").getItems().size());
    }
}
