/*
 * Builds the question-overview screen inside QuestionListActivity's questionListLayout, adding a
 * title and a four-column grid for each exam section that holds any of the given question ids.
 * With listType 1 it first adds a result summary of time, score, done, right and wrong counts, and
 * right rate. These come from intent extras or from PaperQuestionDao by paperScoreId, and the
 * cells use AnswerListAdapter. Any other listType builds a practice grid with QuestionListAdapter
 * and keeps the submit button. The constructor loads everything and builds the views at once. Once
 * any grid exists, refreshHandler gets message 1 after one second.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.exam.adapter.AnswerListAdapter;
import com.obdera.chinaacc.caishui.exam.adapter.QuestionListAdapter;
import com.obdera.chinaacc.caishui.exam.database.AnswerStore;
import com.obdera.chinaacc.caishui.exam.database.PaperQuestionDao;
import com.obdera.chinaacc.caishui.exam.entity.ExamSection;
import com.obdera.chinaacc.caishui.exam.entity.QuestionInfo;
import com.obdera.chinaacc.caishui.exam.task.ActivityStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class QuestionListBuilder
{
  public static int sequence = 0;
  ArrayList<GridView> gridViews;
  int paperId;
  String title;
  QuestionListActivity activity;
  ArrayList<String> questionIds;
  int listType;
  private LinearLayout container;
  private ArrayList<ExamSection> sections;
  int mode;
  /**
   * This initial list is replaced in the constructor by the doneQuestionIds extra, which can be
   * null when the extra is absent.
   */
  ArrayList<String> doneIds = new ArrayList();
  private Button submitButton;
  private PaperQuestionDao resultDao;
  AnswerStore answerStore;
  private HashMap<String, QuestionInfo> answerMap;
  int paperScoreId;
  private String totalScore;
  public Handler refreshHandler;
  ProgressDialog progressDialog;
  /**
   * The value of the cmd_record extra, or listType when that is missing or negative.
   */
  private int recordCmd;
  /**
   * Both listeners are created during field initialization, before the constructor body runs, so
   * they exist when bindViews and createGridView attach them.
   */
  private View.OnClickListener submitListener = new SubmitClickListener(this);
  private AdapterView.OnItemClickListener itemClickListener = new GridItemClickListener(this);

  public QuestionListBuilder(QuestionListActivity activity, int listType, int paperId, String title, ArrayList<String> questionIds)
  {
    this.activity = activity;
    this.listType = listType;
    this.paperId = paperId;
    this.title = title;
    this.questionIds = questionIds;
    this.answerStore = new AnswerStore(activity);
    // -1 when the intent has no paperScoreID. The DAO lookups in result mode then use -1.
    this.paperScoreId = activity.getIntent().getIntExtra("paperScoreID", -1);
    this.resultDao = new PaperQuestionDao(activity);
    // Sections are listed by paper id, and their order sets the numbering of the titles.
    this.sections = this.resultDao.listPaperParts(paperId + "");
    this.doneIds = activity.getIntent().getStringArrayListExtra("doneQuestionIds");
    this.answerMap = this.answerStore.getQuestionMap(paperId);
    // initView runs last because it reads sections, answerMap, doneIds and paperScoreId set above.
    initView();
  }

  private void initView()
  {
    // The handler must exist before either build method, since both post to it once their grids
    // are added.
    initHandler();
    bindViews(this.activity);
    if (this.listType == 1)
        buildResultView();
    else
        buildPracticeView();
  }

  private void buildResultView()
  {
    // Result mode has nothing to submit, so the button is removed from layout.
    this.submitButton.setVisibility(View.GONE);
    View scoreLayout = LayoutInflater.from(this.activity).inflate(R.layout.exam_result_view, null);
    this.container.addView(scoreLayout);
    View line = new View(this.activity);
    line.setBackgroundResource(R.drawable.main_video_line);
    // Width -1 is MATCH_PARENT, and the height is 2 pixels for a thin separator.
    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, 2);
    lineParams.topMargin = 5;
    lineParams.bottomMargin = 5;
    this.container.addView(line, lineParams);
    Bundle extras = this.activity.getIntent().getExtras();
    ArrayList rightIds = extras.getStringArrayList("rightQuestionIds");
    ArrayList errorIds = extras.getStringArrayList("errorQuestionIds");
    ArrayList doneIds = this.activity.getIntent().getStringArrayListExtra("doneQuestionIds");
    // Without the rightQuestionIds extra, all three id lists come from the DAO by paperScoreId,
    // replacing any error or done ids from the intent.
    if (rightIds == null)
    {
        rightIds = this.resultDao.getRightQuestionIds(this.paperScoreId);
        errorIds = this.resultDao.getWrongQuestionIds(this.paperScoreId);
        doneIds = this.resultDao.getPartialQuestionIds(this.paperScoreId);
    }
    int spendTime = extras.getInt("useTime", -1);
    this.totalScore = extras.getString("totalScore");
    int doneNums = extras.getInt("doneNums", -1);
    int wrongNum = errorIds.size();
    int rightNum = rightIds.size();
    // Any missing extra (-1 or null) makes all three values come from the DAO. For example,
    // useTime alone being absent still reloads score and done count.
    if ((spendTime == -1) || (doneNums == -1) || (this.totalScore == null))
    {
        spendTime = this.resultDao.getSpendTime(this.paperScoreId);
        this.totalScore = this.resultDao.getTotalScore(this.paperScoreId);
        doneNums = this.resultDao.countPaperQuestions(this.paperScoreId);
    }
    TextView useTimeText = (TextView)this.activity.findViewById(R.id.usedTimeTextView);
    TextView scoreText = (TextView)this.activity.findViewById(R.id.scoreTextView);
    TextView doneText = (TextView)this.activity.findViewById(R.id.doneNumsTextView);
    TextView rightText = (TextView)this.activity.findViewById(R.id.rightTextView);
    TextView wrongText = (TextView)this.activity.findViewById(R.id.wrongTextView);
    TextView rightRateText = (TextView)this.activity.findViewById(R.id.rightRateTextView);
    Button recordButton = (Button)this.activity.findViewById(R.id.recordButton);
    recordButton.setOnClickListener(new RecordClickListener(this));
    useTimeText.setText(ActivityStack.formatTime(spendTime));
    scoreText.setText(this.totalScore + "");
    doneText.setText(doneNums + "题");
    rightText.setText(rightNum + "题");
    wrongText.setText(wrongNum + "题");
    this.gridViews = new ArrayList();
    GridView gridView = null;
    TextView textView = null;
    // number of non-essay questions, counted during the first section pass
    int totalNum = 0;
    // Each section scans the full questionIds list, so the DAO is queried once per section for
    // every question.
    for (int i = 0; i < this.sections.size(); i++)
    {
      ArrayList ids = new ArrayList();
      Iterator iterator = this.questionIds.iterator();
      while (iterator.hasNext())
      {
        String questionId = (String)iterator.next();
        if (this.resultDao.hasPaperQuestion(((ExamSection)this.sections.get(i)).getPartId(), questionId))
            ids.add(questionId);
        // Only the first pass counts, so each non-essay question is counted once, whether or not
        // it belongs to any section.
        if ((i != 0) || (this.resultDao.isEssayQuestion(questionId)))
            continue;
        totalNum++;
      }
      // Empty sections add no views, but i still advances. If the second section is empty, the
      // next title starts with "三" rather than "二".
      if (ids.isEmpty())
          continue;
      LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -2);
      LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(-1, 200);
      textView = createTitleView(textParams);
      gridView = createGridView(gridParams);
      int size = ids.size();
      // The per-question score shown in the title is taken from the section's last id.
      int score = this.resultDao.getQuestionScore((String)ids.get(ids.size() - 1));
      String title = toChineseNumber(i + 1) + "、" + ((ExamSection)this.sections.get(i)).getPartName();
      textView.setText(title + "(" + size + "题，每题" + score + "分)");
      gridView.setAdapter(new AnswerListAdapter(ids, this.activity, rightIds, errorIds, doneIds, this.answerMap));
    }
    // Right rate is a percentage of totalNum. For example, 8 right, 2 wrong and totalNum 20 give
    // 100.0*8/20 = 40.0. With no right or wrong answers it is 0.
    double rightRate = (rightNum + wrongNum > 0 ? 100.0D * rightNum / totalNum : 0.0D);
    // Rounds to two decimals: 33.3333 becomes 3333.333, rounds to 3333, and becomes 33.33.
    rightRate = (int)Math.round(rightRate * 100.0D) / 100.0D;
    rightRateText.setText(rightRate + "%");
    if (!this.gridViews.isEmpty())
        this.refreshHandler.sendEmptyMessageDelayed(1, 1000L);
  }

  private void bindViews(Activity activity)
  {
    this.container = ((LinearLayout)activity.findViewById(R.id.questionListLayout));
    this.submitButton = ((Button)activity.findViewById(R.id.btnSubmitExam));
    this.submitButton.setOnClickListener(this.submitListener);
    Bundle extras = this.activity.getIntent().getExtras();
    // The extras bundle can be null when the intent carries none. listType is then used directly.
    if (extras != null)
        this.recordCmd = extras.getInt("cmd_record", -1);
    else
        this.recordCmd = this.listType;
    // Covers a missing cmd_record extra, which getInt returns as -1.
    if (this.recordCmd < 0)
        this.recordCmd = this.listType;
  }

  public GridView createGridView(LinearLayout.LayoutParams gridParams)
  {
    GridView gridView = new GridView(this.activity);
    // Stretch mode 2 is STRETCH_COLUMN_WIDTH, so the four columns share the width left after
    // spacing and margins.
    gridView.setStretchMode(2);
    gridView.setNumColumns(4);
    gridView.setHorizontalSpacing(8);
    gridView.setVerticalSpacing(10);
    gridView.setSelector(android.R.color.transparent);
    gridView.setOnItemClickListener(this.itemClickListener);
    gridParams.bottomMargin = 2;
    gridParams.leftMargin = 30;
    gridParams.rightMargin = 30;
    // Appends to the container in call order, so the title must be created before its grid.
    // gridViews must already be initialized by the caller.
    this.container.addView(gridView, gridParams);
    this.gridViews.add(gridView);
    View line = new View(this.activity);
    line.setBackgroundResource(R.drawable.main_video_line);
    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, 2);
    lineParams.bottomMargin = 5;
    this.container.addView(line, lineParams);
    return gridView;
  }

  /**
   * Adds the title to the container and returns it for the caller to fill with the section text.
   */
  public TextView createTitleView(LinearLayout.LayoutParams textParams)
  {
    TextView textView = new TextView(this.activity);
    textView.setTextColor(-16777216);
    textView.setTextAppearance(this.activity, R.style.exam_normal_text);
    textParams.topMargin = 10;
    textParams.bottomMargin = 20;
    textParams.leftMargin = 20;
    this.container.addView(textView, textParams);
    return textView;
  }

  private void buildPracticeView()
  {
    this.gridViews = new ArrayList();
    GridView gridView = null;
    TextView textView = null;
    for (int i = 0; i < this.sections.size(); i++)
    {
      ArrayList ids = new ArrayList();
      Iterator iterator = this.questionIds.iterator();
      while (iterator.hasNext())
      {
        String questionId = (String)iterator.next();
        if (this.resultDao.hasPaperQuestion(((ExamSection)this.sections.get(i)).getPartId(), questionId))
            ids.add(questionId);
      }
      if ((ids == null) || (ids.size() <= 0))
          continue;
      LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -2);
      LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(-1, 200);
      textView = createTitleView(textParams);
      gridView = createGridView(gridParams);
      int size = ids.size();
      int score = this.resultDao.getQuestionScore((String)ids.get(ids.size() - 1));
      String title = toChineseNumber(i + 1) + "、" + ((ExamSection)this.sections.get(i)).getPartName();
      textView.setText(title + "(" + size + "题，每题" + score + "分)");
      // Practice cells get the done ids and the stored answers, with no right or wrong lists.
      gridView.setAdapter(new QuestionListAdapter(ids, this.activity, this.doneIds, this.answerMap));
    }
    if (!this.gridViews.isEmpty())
        this.refreshHandler.sendEmptyMessageDelayed(1, 1000L);
  }

  private void initHandler()
  {
    this.refreshHandler = new RefreshHandler(this);
  }

  /**
   * The dialog cannot be dismissed by back or outside touch. 是 (yes) goes to ConfirmSubmitListener
   * and 否 (no) to CancelSubmitListener.
   */
  public void showSubmitDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setMessage(R.string.exam_submit_paper).setCancelable(false).setPositiveButton("是", new ConfirmSubmitListener(this)).setNegativeButton("否", new CancelSubmitListener(this));
    AlertDialog alter = builder.create();
    alter.show();
  }

  public void submitPaper()
  {
    // Submission runs on a separate ResultSubmitThread, off the calling thread.
    ResultSubmitThread submitThread = new ResultSubmitThread(this);
    submitThread.start();
  }

  public static String toChineseNumber(int number)
  {
    String[] num = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };
    // Maps 0 to 12 to Chinese numerals and falls back to decimal digits otherwise. For example, 13
    // gives "13" and -1 gives "-1".
    return (number >= 0) && (number < num.length) ? num[number] : number + "";
  }

  public String getTotalScore()
  {
    // totalScore is set only by buildResultView, so practice mode always returns "0".
    return this.totalScore == null ? "0" : this.totalScore;
  }
}
