package com.obdera.chinaacc.caishui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.exam.entity.ExamCenter;
import com.obdera.chinaacc.caishui.exam.entity.ExamPaper;
import com.obdera.chinaacc.caishui.exam.ui.CenterActivity;
import com.obdera.chinaacc.caishui.exam.ui.ExamActivity;
import com.obdera.chinaacc.caishui.exam.ui.QuestionListActivity;
import com.obdera.chinaacc.caishui.exam.ui.ViewFlow;
import com.obdera.chinaacc.caishui.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Exam part: the jobs of the exam centre, papers and exam screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

    @Before
    public void user() {
        Host.freshServer();
        PageExtra.setCourseId("101");
        PageExtra.setToken("1001");
        PageExtra.setPaid(true);
        PageExtra.setVisible(false);
    }

    /** Views of a screen with the id, laid-out list rows included. */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void centresAndPapersFromTheServerOnlyFreePaperOpens() {
        Activity centres = Robolectric.buildActivity(CenterActivity.class).setup().get();
        ListView list = centres.findViewById(R.id.examCenterListView);
        assertTrue(Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 10000));
        assertTrue(Host.texts(centres).containsAll(List.of("章节练习", "模拟考试")));
        list.performItemClick(null, 1, 0);
        Activity papers = Host.follow(centres);
        ListView paperList = papers.findViewById(R.id.examPaperListView);
        assertTrue(Host.await(() -> Host.texts(papers).contains("第二章 会计要素 练习"), 10000));
        List<View> titles = all(paperList, R.id.title_layout);
        titles.get(1).performClick();
        Host.advance(100);
        assertEquals(View.GONE, all(paperList, R.id.child_layout).get(1).getVisibility());
        titles.get(0).performClick();
        Host.advance(100);
        assertEquals("4", text(all(paperList, R.id.allNumTextView).get(0)));
        assertEquals("4", text(all(paperList, R.id.undoNumTextView).get(0)));
        all(paperList, R.id.allNumLayout).get(0).performClick();
        Activity exam = Host.follow(papers);
        assertTrue(exam instanceof ExamActivity);
    }

    static ExamCenter center(String id, String name) {
        ExamCenter c = new ExamCenter();
        c.setCenterId(id);
        c.setCenterName(name);
        c.setSiteCourseId("101");
        return c;
    }

    static ExamPaper paper(int id, String viewId, String name) {
        ExamPaper p = new ExamPaper();
        p.setPaperId(id);
        p.setPaperViewId(viewId);
        p.setPaperName(name);
        return p;
    }

    static ExamActivity exam(int cmd, ExamPaper paper) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class)
                .putExtra("center", center("41", "章节练习")).putExtra("paper", paper).putExtra("cmd", cmd);
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        Host.await(() -> exam.findViewById(R.id.loading).getVisibility() == View.GONE || exam.isFinishing(), 10000);
        return exam;
    }

    /** The page shown: its question text. */
    static String question(ExamActivity exam) {
        ViewFlow flow = exam.findViewById(R.id.viewflow);
        return text(flow.getSelectedView().findViewById(R.id.questionTopicTextView));
    }

    /** Taps the option at index on the page shown. */
    static void choose(ExamActivity exam, int index) {
        ViewFlow flow = exam.findViewById(R.id.viewflow);
        ListView options = flow.getSelectedView().findViewById(R.id.question_opions_list);
        options.performItemClick(null, index + 1, index + 1);
    }

    /** Opens the answer card as the exam asks for it, taps the question and hands the card's result back. */
    static void jump(ExamActivity exam, int grid, int position) {
        exam.findViewById(R.id.rightButton).performClick();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(exam).getNextStartedActivityForResult();
        QuestionListActivity card = Robolectric.buildActivity(QuestionListActivity.class, asked.intent).setup().get();
        Shadows.shadowOf(card).setCallingActivity(exam.getComponentName());
        GridView grids = (GridView) all(card.findViewById(R.id.questionListLayout), View.NO_ID).stream()
                .filter(v -> v instanceof GridView).toArray()[grid];
        grids.performItemClick(null, position, position);
        assertTrue(card.isFinishing());
        Shadows.shadowOf(exam).receiveResult(asked.intent, Shadows.shadowOf(card).getResultCode(),
                Shadows.shadowOf(card).getResultIntent());
    }

    static void pause(ExamActivity exam) {
        exam.findViewById(R.id.leftButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.advance(10);
        assertTrue(exam.isFinishing());
    }

    @Test
    public void takeAnExamEachTypeAnsweredPagedTimedPausedAndResumed() {
        ExamActivity exam = exam(0, paper(51, "5101", "第一章 总论 练习"));
        assertEquals("1.会计的基本职能是（ ）。", question(exam));
        assertTrue(Host.texts(exam).contains("一、单项选择题"));
        choose(exam, 0);
        Host.advance(300);
        assertEquals("2.会计的主要计量单位是（ ）。", question(exam));
        assertEquals("2/4", text(exam.findViewById(R.id.countTextView)));
        choose(exam, 1);
        Host.advance(300);
        assertTrue(Host.texts(exam).contains("二、多项选择题"));
        choose(exam, 0);
        choose(exam, 2);
        Host.advance(300);
        assertEquals("3.会计基本假设包括（ ）。", question(exam));
        jump(exam, 2, 0);
        assertEquals("4.会计主体一定是法律主体。", question(exam));
        choose(exam, 1);
        Host.advance(2000);
        assertTrue(text(exam.findViewById(R.id.titlebarTextView)).matches("00:00:0[2-4]"));
        pause(exam);
        pause(exam(0, paper(52, "5201", "第二章 会计要素 练习")));
        ExamActivity again = exam(0, paper(51, "5101", "第一章 总论 练习"));
        assertEquals("4.会计主体一定是法律主体。", question(again));
        assertEquals("4/4", text(again.findViewById(R.id.countTextView)));
    }

    /** Hands the paper in (submit, confirm) and opens the result screen the exam starts. */
    static QuestionListActivity submit(ExamActivity exam) {
        exam.findViewById(R.id.Button_SubmitExam).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(() -> Shadows.shadowOf(exam).peekNextStartedActivity() != null, 10000));
        return (QuestionListActivity) Host.follow(exam);
    }

    /** Paper 53: the stem's first question right, its second wrong, the short answer typed. */
    static ExamActivity answerPaper53() {
        ExamActivity exam = exam(0, paper(53, "5301", "模拟试卷一"));
        assertTrue(Host.texts(exam).contains("1.甲公司2024年1月发生如下业务：以银行存款购入原材料10000元。"));
        assertEquals("<1>.该业务借记的科目是（ ）。", question(exam));
        choose(exam, 0);
        Host.advance(300);
        jump(exam, 1, 0);
        assertEquals("2.简述会计核算的基本程序。", question(exam));
        ViewFlow flow = exam.findViewById(R.id.viewflow);
        ((TextView) flow.getSelectedView().findViewById(R.id.inputAnswerEditText)).setText("确认、计量、记录、报告");
        jump(exam, 0, 1);
        choose(exam, 2);
        Host.advance(300);
        jump(exam, 0, 0);
        return exam;
    }

    @Test
    public void submitScoresTheAnswersAndSendsThemToTheServer() throws Exception {
        PageExtra.setVisible(true);
        QuestionListActivity result = submit(answerPaper53());
        assertEquals("2.0", text(result.findViewById(R.id.scoreTextView)));
        assertEquals("3题", text(result.findViewById(R.id.doneNumsTextView)));
        assertEquals("1题", text(result.findViewById(R.id.rightTextView)));
        assertEquals("1题", text(result.findViewById(R.id.wrongTextView)));
        assertEquals("50.0%", text(result.findViewById(R.id.rightRateTextView)));
        String report = new String(new URL("http://127.0.0.1:" + Host.PORT + "/report/question?uid=1001&courseID=101")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("已做3题"));
    }
}
