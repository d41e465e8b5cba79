/*
 * Drives the exam screens end to end in Robolectric against the local server: the centre list,
 * each centre's paper list, the exam pager, the answer card, handing in, and the result and record
 * screens. Before each test the server is reset, the static activity stack is emptied, and a paid
 * session for user 1001 and course 101 is set with the visible flag off. Small helpers build exam
 * intents and entities, find views by id through the whole view tree, tap options on the page
 * shown, and jump between questions through the answer card. Tests chain these helpers:
 * answerPaper53 answers a paper, submit hands it in and returns the result screen, and papers with
 * open reaches an exam through the paper list. Answers saved in one screen are read back by a
 * later one, so the order of steps inside each test matters.
 */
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
import com.obdera.chinaacc.caishui.exam.database.AnswerStore;
import com.obdera.chinaacc.caishui.exam.entity.ExamCenter;
import com.obdera.chinaacc.caishui.exam.entity.ExamPaper;
import com.obdera.chinaacc.caishui.exam.ui.CenterActivity;
import com.obdera.chinaacc.caishui.exam.ui.ExamActivity;
import com.obdera.chinaacc.caishui.exam.task.ActivityStack;
import com.obdera.chinaacc.caishui.exam.ui.PaperActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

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
        // ActivityStack.activities is static and outlives a single test, so it is emptied here.
        ActivityStack.activities.clear();
        PageExtra.setCourseId("101");
        PageExtra.setToken("1001");
        PageExtra.setPaid(true);
        // Visible stays off unless a test turns it on. The record test shows that the server
        // report counts 0 answers while it is off and 3 once it is on.
        PageExtra.setVisible(false);
    }

    /** Views of a screen with the id, laid-out list rows included. */
    public static List<View> all(View root, int id) {
        // Searches depth-first with the root first, so index 0 is the first match in layout order.
        // A ListView only has children for the rows it has laid out, so rows that are not laid out
        // are never found.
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
        // The centre list loads from the server, and the wait ends once its adapter holds four
        // centres.
        assertTrue(Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 10000));
        assertTrue(Host.texts(centres).containsAll(List.of("章节练习", "模拟考试")));
        // Clicks position 1, the second centre, which starts that centre's paper list.
        list.performItemClick(null, 1, 0);
        Activity papers = Host.follow(centres);
        ListView paperList = papers.findViewById(R.id.examPaperListView);
        assertTrue(Host.await(() -> Host.texts(papers).contains("第二章 会计要素 练习"), 10000));
        List<View> titles = all(paperList, R.id.title_layout);
        // Tapping the second paper's title leaves its detail row hidden. Tapping the first paper's
        // title expands its counts, and its all-questions row then opens the exam.
        titles.get(1).performClick();
        Host.advance(100);
        assertEquals(View.GONE, all(paperList, R.id.child_layout).get(1).getVisibility());
        titles.get(0).performClick();
        Host.advance(100);
        // The first paper has four questions, and all four are still undone.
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
        // The wait ends either when the loading view goes away or when the activity finishes,
        // which is what happens for a paper the server lacks. The result is not asserted here, so
        // callers check whichever outcome they expect.
        Host.await(() -> exam.findViewById(R.id.loading).getVisibility() == View.GONE || exam.isFinishing(), 10000);
        return exam;
    }

    /** The page shown: its question text. */
    public static String question(ExamActivity exam) {
        ViewFlow flow = exam.findViewById(R.id.viewflow);
        return text(flow.getSelectedView().findViewById(R.id.questionTopicTextView));
    }

    /** The text of a view (footer ones included) on the page shown; null before the first page. */
    static String onPage(ExamActivity exam, int id) {
        View page = ((ViewFlow) exam.findViewById(R.id.viewflow)).getSelectedView();
        return page == null ? null : text(page.findViewById(id));
    }

    /** Taps the option at index on the page shown. */
    public static void choose(ExamActivity exam, int index) {
        ViewFlow flow = exam.findViewById(R.id.viewflow);
        ListView options = flow.getSelectedView().findViewById(R.id.question_opions_list);
        // Passes index plus one as the position, so option 0 is clicked at position 1: one row
        // comes before the first option.
        options.performItemClick(null, index + 1, index + 1);
    }

    /** Opens the answer card as the exam asks for it, taps the question and hands the card's result back. */
    static void jump(ExamActivity exam, int grid, int position) {
        // The right button starts the answer card for a result. The card is built from that exact
        // intent and given the exam as its caller, so it has somewhere to return its result.
        exam.findViewById(R.id.rightButton).performClick();
        Intent asked = Shadows.shadowOf(exam).getNextStartedActivity();
        QuestionListActivity card = Robolectric.buildActivity(QuestionListActivity.class, asked).setup().get();
        Shadows.shadowOf(card).setCallingActivity(exam.getComponentName());
        // Collects every GridView without an id on the card, in layout order, and grid picks one
        // of them. For example, grid 2 with position 0 is the first cell of the third grid, which
        // in paper 51 is question 4.
        GridView grids = (GridView) all(card.findViewById(R.id.questionListLayout), View.NO_ID).stream()
                .filter(v -> v instanceof GridView).toArray()[grid];
        grids.performItemClick(null, position, position);
        assertTrue(card.isFinishing());
        // The card's result code and intent are handed to the exam by hand through its shadow.
        Shadows.shadowOf(exam).receiveResult(asked, Shadows.shadowOf(card).getResultCode(),
                Shadows.shadowOf(card).getResultIntent());
    }

    public static void pause(ExamActivity exam) {
        exam.findViewById(R.id.leftButton).performClick();
        // The negative button of the leave dialog pauses the exam, which then finishes. The test
        // shows its place is kept for the next open.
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
        // After a single-choice option is tapped the page turns by itself; the 300 ms advance lets
        // the next question show.
        Host.advance(300);
        assertEquals("2.会计的主要计量单位是（ ）。", question(exam));
        assertEquals("2/4", text(exam.findViewById(R.id.countTextView)));
        choose(exam, 1);
        Host.advance(300);
        assertTrue(Host.texts(exam).contains("二、多项选择题"));
        // Multiple choice does not turn the page: after the taps on options 0 and 2, the page
        // still shows question 3.
        choose(exam, 0);
        choose(exam, 2);
        Host.advance(300);
        assertEquals("3.会计基本假设包括（ ）。", question(exam));
        // The first cell of the third grid jumps to question 4, the last question.
        jump(exam, 2, 0);
        assertEquals("4.会计主体一定是法律主体。", question(exam));
        choose(exam, 1);
        Host.advance(2000);
        // The clock has been advanced 3 × 300 + 2000 = 2900 ms since the first page, so the title
        // timer should read between 2 and 4 seconds.
        assertTrue(text(exam.findViewById(R.id.titlebarTextView)).matches("00:00:0[2-4]"));
        pause(exam);
        // Pausing another paper in between shows that the saved place belongs to paper 51 alone.
        pause(exam(0, paper(52, "5201", "第二章 会计要素 练习")));
        ExamActivity again = exam(0, paper(51, "5101", "第一章 总论 练习"));
        // Reopening paper 51 resumes on its last page, 4 of 4.
        assertEquals("4.会计主体一定是法律主体。", question(again));
        assertEquals("4/4", text(again.findViewById(R.id.countTextView)));
    }

    /** Hands the paper in (submit, confirm) and opens the result screen the exam starts. */
    static QuestionListActivity submit(ExamActivity exam) {
        exam.findViewById(R.id.Button_SubmitExam).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(() -> Shadows.shadowOf(exam).peekNextStartedActivity() != null, 10000));
        // Waits until no hand-in worker thread is running, matching threads by their class's
        // simple name, before following to the result screen.
        assertTrue(Host.await(ExamJobsTest::submittersEnded, 5000));
        return (QuestionListActivity) Host.follow(exam);
    }

    /** No hand-in worker still runs once its result screen is up. */
    static boolean submittersEnded() {
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t ->
                List.of("ExamSubmitThread", "ResultSubmitThread").contains(t.getClass().getSimpleName()));
    }

    /** Paper 53: the stem's first question right, its second wrong, the short answer typed. */
    static ExamActivity answerPaper53() {
        // Paper 53 opens on a case stem whose first sub-question is shown as <1>. On its card,
        // grid 0 holds the stem's sub-questions and grid 1 the short answer.
        ExamActivity exam = exam(0, paper(53, "5301", "模拟试卷一"));
        assertTrue(Host.texts(exam).contains("1.甲公司2024年1月发生如下业务：以银行存款购入原材料10000元。"));
        assertEquals("<1>.该业务借记的科目是（ ）。", question(exam));
        choose(exam, 0);
        Host.advance(300);
        jump(exam, 1, 0);
        assertEquals("2.简述会计核算的基本程序。", question(exam));
        ViewFlow flow = exam.findViewById(R.id.viewflow);
        ((TextView) flow.getSelectedView().findViewById(R.id.inputAnswerEditText)).setText("确认、计量、记录、报告");
        // Goes back to the stem's second sub-question, which is answered with option 2; the result
        // screen counts that answer as wrong.
        jump(exam, 0, 1);
        choose(exam, 2);
        Host.advance(300);
        // Returns to the first sub-question before the caller hands the paper in.
        jump(exam, 0, 0);
        return exam;
    }

    @Test
    public void submitScoresTheAnswersAndSendsThemToTheServer() throws Exception {
        // With visible on, the hand-in also reaches the server report, which then counts 3 done.
        PageExtra.setVisible(true);
        QuestionListActivity result = submit(answerPaper53());
        // Two answers are graded and one is right, so the rate is 1 of 2 = 50.0%, not 1 of 3. The
        // typed short answer counts as done but is neither right nor wrong.
        assertEquals("2.0", text(result.findViewById(R.id.scoreTextView)));
        assertEquals("3题", text(result.findViewById(R.id.doneNumsTextView)));
        assertEquals("1题", text(result.findViewById(R.id.rightTextView)));
        assertEquals("1题", text(result.findViewById(R.id.wrongTextView)));
        assertEquals("50.0%", text(result.findViewById(R.id.rightRateTextView)));
        String report = new String(new URL("http://127.0.0.1:" + Host.PORT + "/report/question?uid=1001&courseID=101")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("已做3题"));
    }

    @Test
    public void answerCardHandsThePaperIn() {
        ExamActivity exam = answerPaper53();
        // Hands the paper in from the answer card instead of the exam, so it is the card that
        // starts the result screen.
        exam.findViewById(R.id.rightButton).performClick();
        QuestionListActivity card = Robolectric.buildActivity(QuestionListActivity.class,
                Shadows.shadowOf(exam).getNextStartedActivity()).setup().get();
        card.findViewById(R.id.btnSubmitExam).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(() -> Shadows.shadowOf(card).peekNextStartedActivity() != null, 10000));
        assertTrue(Host.await(ExamJobsTest::submittersEnded, 5000));
        QuestionListActivity result = (QuestionListActivity) Host.follow(card);
        assertEquals("2.0", text(result.findViewById(R.id.scoreTextView)));
    }

    @Test
    public void reviewAFinishedPaperMarksEachAnswer() {
        QuestionListActivity result = submit(answerPaper53());
        // The record button opens the same exam in review mode, starting on the first
        // sub-question.
        result.findViewById(R.id.recordButton).performClick();
        ExamActivity review = (ExamActivity) Host.follow(result);
        assertTrue(Host.await(() -> "回答正确".equals(onPage(review, R.id.userAnswerTextView)), 10000));
        assertEquals("A", onPage(review, R.id.questionanswerTextView));
        assertEquals("购入原材料借记原材料。", onPage(review, R.id.questionResolveTextView));
        ViewFlow flow = review.findViewById(R.id.viewflow);
        // setSelection turns straight to a page: page 1 is the wrongly answered sub-question, and
        // page 2 is the short answer with the typed text shown back.
        flow.setSelection(1);
        assertEquals("回答错误", onPage(review, R.id.userAnswerTextView));
        flow.setSelection(2);
        assertEquals("您的答案：确认、计量、记录、报告", onPage(review, R.id.userAnswerTextView));
        // The hand-in button is hidden while reviewing.
        assertEquals(View.GONE, review.findViewById(R.id.Button_SubmitExam).getVisibility());
    }

    /** The paper list of a centre, as a centre row opens it; its rows laid out. */
    static ListView papers(ExamCenter center) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperActivity.class).putExtra("center", center);
        Activity papers = Robolectric.buildActivity(PaperActivity.class, intent).setup().get();
        ListView list = papers.findViewById(R.id.examPaperListView);
        // Waits until at least one paper title row is laid out, then expands the first paper so
        // that its count rows exist.
        assertTrue(Host.await(() -> !all(list, R.id.title_layout).isEmpty(), 10000));
        all(list, R.id.title_layout).get(0).performClick();
        Host.advance(100);
        return list;
    }

    public static ExamActivity open(ListView papers, int layout) {
        all(papers, layout).get(0).performClick();
        // The paper list's context is its activity, and that activity is what Host.follow is
        // given.
        ExamActivity exam = (ExamActivity) Host.follow((Activity) papers.getContext());
        Host.await(() -> exam.findViewById(R.id.loading).getVisibility() == View.GONE, 10000);
        return exam;
    }

    @Test
    public void wrongQuestionBookAndMistakeHistoryThenTheUndoneOnes() {
        ExamActivity exam = exam(0, paper(51, "5101", "第一章 总论 练习"));
        // Option 1 (B) on question 1 is wrong; it comes back later in the mistake dialog as
        // 您的答案：B.
        choose(exam, 1);
        Host.advance(300);
        // Jumps to question 4 and answers it, which leaves questions 2 and 3 undone.
        jump(exam, 2, 0);
        choose(exam, 1);
        submit(exam);
        ListView list = papers(center("41", "章节练习"));
        // One mistake is counted for the first paper.
        assertEquals("1", text(all(list, R.id.mistakeNumTextView).get(0)));
        ExamActivity wrong = open(list, R.id.mistakeNumLayout);
        assertEquals("1.会计的基本职能是（ ）。", question(wrong));
        assertEquals("1/1", text(wrong.findViewById(R.id.countTextView)));
        // The mistake button lists the wrong answer. Confirming removes the question from the
        // mistake book, so the count drops to 0.
        wrong.findViewById(R.id.mistakeButton).performClick();
        assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString().endsWith("您的答案：B"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.advance(10);
        list = papers(center("41", "章节练习"));
        assertEquals("0", text(all(list, R.id.mistakeNumTextView).get(0)));
        // Undone stays at 2, questions 2 and 3, and the undone list opens on question 2 as 1 of 2.
        assertEquals("2", text(all(list, R.id.undoNumTextView).get(0)));
        ExamActivity undone = open(list, R.id.undoNumLayout);
        assertEquals("2.会计的主要计量单位是（ ）。", question(undone));
        assertEquals("1/2", text(undone.findViewById(R.id.countTextView)));
    }

    @Test
    public void favouritesListTheMarkedQuestions() {
        Activity centres = Robolectric.buildActivity(CenterActivity.class).setup().get();
        Host.await(() -> Host.texts(centres).contains("章节练习"), 10000);
        ExamActivity exam = open(papers(center("41", "章节练习")), R.id.allNumLayout);
        choose(exam, 0);
        Host.advance(300);
        choose(exam, 1);
        Host.advance(300);
        // After two answers the page is question 3, and marking it switches the button to its
        // cancel label.
        exam.findViewById(R.id.Button_favorite).performClick();
        assertEquals("取消收藏", text(exam.findViewById(R.id.Button_favorite)));
        pause(exam);
        ListView list = papers(center("41", "章节练习"));
        assertEquals("1", text(all(list, R.id.favoriteNumTextView).get(0)));
        ExamActivity favourites = open(list, R.id.favoriteNumLayout);
        // The favourites list holds only question 3.
        assertEquals("3.会计基本假设包括（ ）。", question(favourites));
        assertEquals("1/1", text(favourites.findViewById(R.id.countTextView)));
    }

    @Test
    public void recordsListScoresAndSyncThemForABuyer() throws Exception {
        Activity centres = Robolectric.buildActivity(CenterActivity.class).setup().get();
        ListView list = centres.findViewById(R.id.examCenterListView);
        Host.await(() -> Host.texts(centres).contains("模拟考试"), 10000);
        papers(center("42", "模拟考试"));
        submit(answerPaper53());
        // After a hand-in, the right button of the centre screen is the records entry.
        assertEquals("做题记录", text(centres.findViewById(R.id.rightButton)));
        centres.findViewById(R.id.rightButton).performClick();
        Activity records = Host.follow(centres);
        Host.advance(100);
        // The record row shows paper 53's name and its score of 2 with the unit.
        assertTrue(Host.texts(records).containsAll(List.of("模拟试卷一", "2", "分")));
        URL report = new URL("http://127.0.0.1:" + Host.PORT + "/report/question?uid=1001&courseID=101");
        // With visible off, the report still counts 0 answers.
        assertTrue(new String(report.openStream().readAllBytes(), StandardCharsets.UTF_8).contains("已做0题"));
        PageExtra.setVisible(true);
        // Pressing the same button with visible on leads the report to count the 3 answers. The
        // wait retries while the request fails or still shows the old count.
        centres.findViewById(R.id.rightButton).performClick();
        Activity synced = Host.follow(centres);
        assertTrue(Host.await(() -> {
            try {
                return new String(report.openStream().readAllBytes(), StandardCharsets.UTF_8).contains("已做3题");
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        ListView rows = synced.findViewById(R.id.examPaperRecordListView);
        // Row 0 opens the recorded paper in review.
        rows.performItemClick(null, 0, 0);
        ExamActivity review = (ExamActivity) Host.follow(synced);
        assertTrue(Host.await(() -> "回答正确".equals(onPage(review, R.id.userAnswerTextView)), 10000));
    }

    @Test
    public void gradingIgnoresOrderAndSeparatorsAndAPaperTheServerLacksCloses() {
        ExamActivity exam = exam(0, paper(51, "5101", "第一章 总论 练习"));
        AnswerStore store = new AnswerStore(exam);
        // The answer C,A,B, given in another order and with commas, counts as right for question
        // 7003, while AB, which lacks C, scores "0".
        assertEquals(1, store.checkAnswer("7003", "C,A,B").getRightState());
        assertEquals("0", store.checkAnswer("7003", "AB").getScore());
        // Paper 99 is not on the server, so the exam finishes with a toast instead of showing any
        // pages.
        ExamActivity missing = exam(0, paper(99, "9901", "不存在的试卷"));
        assertTrue(missing.isFinishing());
        assertEquals("获取试题失败", ShadowToast.getTextOfLatestToast());
    }
}
