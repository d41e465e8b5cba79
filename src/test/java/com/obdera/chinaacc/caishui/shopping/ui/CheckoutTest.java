/*
 * Walks the purchase path: after lisi logs in, a course put in the synced cart leads from the
 * cart's pay button to PromptActivty's notice and on to OrderActivity. There the server's totals,
 * including the study-card discount, are checked. Each step waits for the next started intent and
 * follows it.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.chinaacc.caishui.shopping.cart.SyncedCartManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** From the cart through the course's notice to the order summary the server totals. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Test
    public void cartGoesThroughTheNoticeToTheOrder() throws Exception {
        Shop.login("lisi", "abcdef"); // lisi's study card gives 9折
        // The item is stored under the token that login left in PageExtra, which is the cart the
        // screen then loads.
        new SyncedCartManager(RuntimeEnvironment.getApplication(), PageExtra.getToken())
                .add(CartTest.course("201", 200, "初级会计实务（精讲班）"));
        HasSelectedActivity cart = Robolectric.buildActivity(HasSelectedActivity.class).setup().get();
        Host.await(() -> cart.adapter != null, 10000);
        cart.findViewById(R.id.rightButton).performClick(); // 去交费
        // peek leaves the intent for follow to consume.
        Host.await(() -> org.robolectric.Shadows.shadowOf(cart).peekNextStartedActivity() != null, 10000);

        Activity prompt = Host.follow(cart);
        assertEquals(PromptActivty.class, prompt.getClass());
        String notice = String.join("|", Host.texts(prompt));
        // The joined texts are the failure message, so a mismatch shows the whole notice.
        assertTrue(notice, notice.contains("尊敬的lisi学员") && notice.contains("购初级会计实务，赠送习题班一门。"));
        prompt.findViewById(R.id.i_know).performClick();

        OrderActivity order = (OrderActivity) Host.follow(prompt);
        // price is filled once the server's order reply is handled; advance(100) then runs the
        // delayed UI updates before the texts are read.
        Host.await(() -> order.price != null, 10000);
        Host.advance(100);
        // 200.00 at 9折 gives 180.00; the cash account holds 0.00.
        assertTrue(Host.texts(order).containsAll(Arrays.asList("去交费", "所选课程原价共计", "200.00元",
                "学员卡,9折优惠价", "180.00元", "你的现金账户", "0.00元", "180.00", "支付宝支付", "银联支付", "学习卡支付")));
        assertEquals(View.GONE, order.findViewById(R.id.account_pay).getVisibility());
    }
}
