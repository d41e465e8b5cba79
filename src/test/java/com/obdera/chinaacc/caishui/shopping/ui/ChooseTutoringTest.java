/*
 * Checks the course-choice screen. Its majors and subjects load from the server after login, and
 * its pulled-down search bar then filters the same adapter without asking the server. The test
 * reads the activity's adapter, tutorList and searchBar fields directly. It covers a matching
 * search, a click on a result child, a search with no match and the cancel that restores the list.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

/** Majors and subjects come from the server; the search filters them on the device. */
@RunWith(RobolectricTestRunner.class)
public class ChooseTutoringTest {

    @Test
    public void majorsFromServerSearchedLocally() throws Exception {
        Shop.login("zhangsan", "123456");
        ChooseTutoringActivty a = Robolectric.buildActivity(ChooseTutoringActivty.class).setup().get();
        Host.await(() -> a.adapter != null, 10000);
        ExpandableListAdapter list = a.tutorList.getExpandableListAdapter();
        // Expands the second major so its subjects become views that texts() can read.
        a.tutorList.expandGroup(1);
        Host.advance(100);
        assertTrue(Host.texts(a).containsAll(Arrays.asList("选课中心", "会计从业资格", "初级会计职称", "初级会计实务", "经济法基础")));

        // Pulling the list down shows the search bar; the user types into it.
        a.tutorList.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Finger down at y=0, then moved to y=30 after 10 ms: a pull of 30 pixels on the list.
        a.tutorList.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 30, 0));
        EditText key = a.searchBar.findViewById(R.id.et_search);
        assertTrue(key.requestFocus());
        Shadows.shadowOf(a).setCurrentFocus(key); // Robolectric's activity keeps its own focus record
        key.setText("经济法");
        a.searchBar.findViewById(R.id.btn_search).performClick();
        // "经济法" matches only the subject 经济法基础, so only its major 初级会计职称 is left.
        assertEquals(1, list.getGroupCount());
        assertEquals("初级会计职称", ((com.obdera.chinaacc.caishui.app.entity.Chapter) list.getGroup(0)).getTitle());

        a.tutorList.expandGroup(0);
        a.tutorList.performItemClick(null, 3, 0); // header, group, first child, second child
        // The extras are what ElectiveCenterTest passes when it opens the next screen.
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals("202", next.getStringExtra("TopicId"));
        assertEquals("经济法基础", next.getStringExtra("TopicName"));
        assertEquals("2", next.getStringExtra("tutorId"));

        key.setText("审计");
        a.searchBar.findViewById(R.id.btn_search).performClick();
        // No match leaves no groups and shows the error layout with its text.
        assertEquals(0, list.getGroupCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading_err).getVisibility());
        assertTrue(Host.texts(a).contains("没有找到相关的课程"));
        a.searchBar.findViewById(R.id.btn_cancel).performClick(); // clearing restores every major
        // Cancel brings both majors back.
        assertEquals(2, list.getGroupCount());
    }
}
