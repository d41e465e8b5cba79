/*
 * Covers the elective-center screen and the major-introduction screen. The first test lists a
 * subject's courses and toggles one into and out of the synced cart. The second stops the stub
 * server to force a load failure and then retries. The third checks that ShoppingIntroduceActivity
 * builds one web view per plan and switches between them by tab.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.chinaacc.caishui.shopping.cart.SyncedCartManager;

import com.obdera.chinaacc.caishui.user.view.LoadErrLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

import stubserver.StubServer;

/** A subject's courses with their buy status, chosen into the cart; a major's introduction pages. */
@RunWith(RobolectricTestRunner.class)
public class ElectiveCenterTest {

    @Test
    public void subjectCoursesGoIntoTheCart() throws Exception {
        Shop.login("zhangsan", "123456");
        // The same extras that ChooseTutoringTest sees the choice screen send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElectiveCenterActivity.class)
                .putExtra("FROM", "ChooseTutoringActivty").putExtra("TopicId", "201")
                .putExtra("TopicName", "初级会计实务").putExtra("tutorId", "2");
        ElectiveCenterActivity a = Robolectric.buildActivity(ElectiveCenterActivity.class, intent).setup().get();
        Host.await(() -> a.adapter != null, 10000);
        assertTrue(Host.texts(a).containsAll(Arrays.asList("初级会计实务", "初级会计实务（精讲班）", "200元", "选课")));

        // getView with a null convertView builds a fresh row for position 0, and its choose button
        // is clicked twice below.
        View choose = a.adapter.getView(0, null, a.courseList).findViewById(R.id.bug_it);
        choose.performClick();
        // Choosing sets the status to N, shows 1 in the count and puts 201 in the synced cart.
        assertEquals("N", a.courses.get(0).getStatus());
        assertEquals("1", ((TextView) a.findViewById(R.id.numTextView)).getText().toString());
        assertTrue(new SyncedCartManager(a, PageExtra.getToken()).contains("201"));
        choose.performClick(); // a second tap takes it out again
        // The second tap clears the status and removes the course from the cart.
        assertEquals("", a.courses.get(0).getStatus());
        assertFalse(new SyncedCartManager(a, PageExtra.getToken()).contains("201"));
    }

    @Test
    public void courseListFailureOffersRetry() throws Exception {
        Shop.login("zhangsan", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElectiveCenterActivity.class)
                .putExtra("FROM", "ChooseTutoringActivty").putExtra("TopicId", "101");
        StubServer server = Host.server();
        ElectiveCenterActivity a;
        // Stopped before the activity is built, so its first request fails; finally restarts the
        // same server even if an assertion fails, so later tests still have it.
        server.stop();
        try {
            a = Robolectric.buildActivity(ElectiveCenterActivity.class, intent).setup().get();
            LoadErrLayout error = a.findViewById(R.id.loading_err);
            assertTrue(Host.await(() -> error.getVisibility() == View.VISIBLE, 10000));
            assertTrue(Host.texts(a).contains("加载失败，请稍后重试"));
        } finally {
            server.start();
        }
        ((ViewGroup) a.findViewById(R.id.loading_err)).getChildAt(2).performClick(); // retry
        Host.await(() -> a.adapter != null, 10000);
        assertEquals(View.VISIBLE, a.courseList.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.loading_err).getVisibility());
    }

    @Test
    public void introductionShowsOnePagePerPlan() throws Exception {
        Host.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingIntroduceActivity.class).putExtra("tutorId", "1");
        ShoppingIntroduceActivity a = Robolectric.buildActivity(ShoppingIntroduceActivity.class, intent).setup().get();
        // webViews is created only after the plan list arrives; tutorId 1 has two plans.
        Host.await(() -> a.webViews != null, 10000);
        assertEquals(2, a.webViews.length);
        // Plan pages come from the stub as /page/plan/<tutorId>/<index>.html.
        assertEquals("http://127.0.0.1:" + Host.PORT + "/page/plan/1/0.html", Shadows.shadowOf(a.webViews[0]).getLastLoadedUrl());
        // Switching tabs makes the second view VISIBLE and the first INVISIBLE, not GONE.
        a.tabs[1].performClick();
        assertEquals(View.VISIBLE, a.webViews[1].getVisibility());
        assertEquals(View.INVISIBLE, a.webViews[0].getVisibility());
    }
}
