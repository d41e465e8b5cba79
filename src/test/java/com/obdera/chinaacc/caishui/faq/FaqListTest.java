/*
 * Checks the FAQ tab's list of the user's own questions, merged from the server reply and the
 * local table. It covers how a teacher's answer shows as an unread dot after a pull-down refresh,
 * how a tap clears it and records it locally, and how a question's details screen shows the
 * answer. It relies on FaqFlow's myQuestions for a logged-in user with course 101 and on its rows
 * and pullDown probes.
 */
package com.obdera.chinaacc.caishui.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.course.ui.MainTabActivity;
import com.obdera.chinaacc.caishui.faq.ui.FaqDetailsActivity;
import com.obdera.chinaacc.caishui.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/** FAQ part: my questions, read marks, refresh. */
@RunWith(RobolectricTestRunner.class)
public class FaqListTest extends FaqFlow {

    @Test
    public void myQuestionsFromServerAndLocalTable() {
        Activity faq = myQuestions();
        ListView list = faq.findViewById(R.id.faq_main_grid);
        List<String> rows = rows(list);
        assertEquals(2, rows.size());
        // Rows come newest first, so the first data row is this question.
        assertTrue(rows.get(0), rows.get(0).startsWith("考试时间什么时候公布"));
        assertFalse("loading dialog left up", dialogUp());

        // A teacher answers; the pull-down refresh marks the row unread, a tap marks it read.
        server.state().answerFaq(9002, "王老师", "请关注考试通知。");
        pullDown(list);
        Host.await(() -> unread(list, 1), 15000);
        assertTrue(unread(list, 1));
        // Position 1 is the first data row, the one for question 9002.
        list.performItemClick(null, 1, 0);
        // The dot is cleared at once on the tap, before the details screen is followed.
        assertFalse(unread(list, 1));
        assertEquals(FaqDetailsActivity.class.getName(),
                Shadows.shadowOf(faq).getNextStartedActivity().getComponent().getClassName());
        Host.await(() -> false, 500);
        // The fixed 500 ms wait lets the read mark reach the local table, where question 9002 then
        // has updateStatus=2.
        assertEquals(1, count("select * from faq_question where questionID=9002 and updateStatus=2"));
    }

    @Test
    public void questionDetailsWithItsAnswer() {
        Activity faq = myQuestions();
        ListView list = faq.findViewById(R.id.faq_main_grid);
        // Position 2 is the second data row, the question whose answer is checked below.
        list.performItemClick(null, 2, 0);
        Activity details = Host.follow(faq);
        // The answer loads after the screen opens, so the wait ends when its label appears.
        Host.await(() -> Host.texts(details).contains("老师回答："), 15000);
        List<String> texts = Host.texts(details);
        assertTrue(texts.toString(), texts.contains("借贷记账法怎么理解？"));
        assertTrue(texts.toString(), texts.contains("借贷记账法以“借”“贷”为记账符号，有借必有贷，借贷必相等。"));
        assertTrue(texts.toString(), texts.contains("2024-03-01 15:00:00"));
    }

    /** The red dot of the row at that list position is showing. */
    static boolean unread(ListView list, int position) {
        // A fresh row view is built for the position, so the dot reflects the adapter's data
        // rather than a view already on screen.
        View row = list.getAdapter().getView(position, null, list);
        return row.findViewById(R.id.dot).getVisibility() == View.VISIBLE;
    }
}
