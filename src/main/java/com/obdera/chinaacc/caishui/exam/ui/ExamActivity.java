/*
 * Runs one exam session: it loads a paper's questions on a background thread, lets the user page
 * through them, records answers, and submits the paper or pauses it. Choice answers and written
 * answers are kept in two maps keyed by question id. Those maps feed the answered count, the
 * answer-card screen and the submit check. When cmd is 0, pausing writes both maps, the position
 * and the elapsed time to an internal file, and copies that file to external storage when it is
 * available. startExam reads them back through restoreProgress before it builds the question
 * adapter and starts the one-second timer.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.util.PurchaseDialog;
import com.obdera.chinaacc.caishui.exam.adapter.QuestionAdapter;
import com.obdera.chinaacc.caishui.exam.database.AnswerStore;
import com.obdera.chinaacc.caishui.exam.entity.ExamCenter;
import com.obdera.chinaacc.caishui.exam.entity.ExamPaper;
import com.obdera.chinaacc.caishui.exam.entity.QuestionInfo;
import com.obdera.chinaacc.caishui.exam.entity.QuestionResult;
import com.obdera.chinaacc.caishui.exam.task.ActivityStack;
import com.obdera.chinaacc.caishui.exam.task.ExamPaperTask;
import com.obdera.chinaacc.caishui.faq.ui.FaqTopicActivity;
import com.obdera.chinaacc.caishui.user.view.LoadingLayout;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.SDCardUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

/**
 * 做题类
 */
public class ExamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Covers the screen until hideLoading runs. The answer-card button ignores clicks while it is
     * still shown.
     */
    private LoadingLayout loadingLayout;
    QuestionAdapter adapter;
    ViewFlow questionFlow;
    TextView countView, titleView, partNameView;
    Button submitButton, favoriteButton;
    private Button mistakeButton;
    private Button askButton;
    private Button answerButton;
    /**
     * Maps a question id to the option indexes chosen for it. Its keys, together with those of
     * shortAnswers, count as the done questions.
     */
    public HashMap<String, ArrayList<Integer>> optionAnswers = new HashMap<String, ArrayList<Integer>>();
    /**
     * Maps a question id to its written answer. saveShortAnswer keeps only non-blank text, so a
     * key exists only for a question with a non-blank answer.
     */
    public HashMap<String, String> shortAnswers = new HashMap<String, String>();
    /**
     * Holds -1 while no answer panel is open. Otherwise it holds the index of the question whose
     * answer was revealed with the show-answer button.
     */
    public int answerShownIndex = -1;
    /**
     * Elapsed exam time. It is written to and restored from the progress file and passed to the
     * answer card.
     */
    int useTime = 0;
    /**
     * Position in questionIds. It sets which question the favorite toggle acts on and which page
     * onActivityResult selects.
     */
    int currentIndex;
    public ArrayList<String> doneQuestionIds;
    int paperScoreId;
    /**
     * True between onResume and onPause.
     */
    boolean resumed;
    ArrayList<String> questionIds;
    HashMap<String, QuestionInfo> questionMap;
    String currentQuestionId;
    public ProgressDialog progressDialog;
    public ExamCenter center;
    public ExamPaper paper;
    public ArrayList<QuestionResult> results;

    /**
     * Per-user store of favorite questions and mistake records, keyed by question id and the
     * PageExtra token.
     */
    AnswerStore favoriteStore;
    /**
     * Set to this in loadData, and used wherever a Context is needed.
     */
    ExamActivity activity2;

    /**
     * Mode taken from the "cmd" extra, 0 when absent. Only 0 saves and restores progress. 1 makes
     * back close the screen directly and reuses an open answer card. 0 and 2 pick a network-aware
     * toast when no questions load.
     */
    public int cmd;
    public boolean started;

    /**
     * First posted by startExam on timerHandler, one second after the questions appear.
     */
    Runnable timerTask = new ExamTimerTask(this);
    Handler timerHandler;

	/**
	 * Receives the result of the ExamPaperTask queued by requestQuestions.
	 */
	Handler netHandler = new ExamHandler(this);

    public Handler uiHandler = new ExamUiHandler(this);

    @Override
    protected void initArguments() {
        // Setting the layout comes first, because initView looks up its views.
        setContentView(R.layout.exam_layout);
        // On API levels above 9, the thread policy permits every operation, so disk and network
        // work on the main thread is not flagged by StrictMode.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Registers this screen in the shared ActivityStack list, and onDestroy removes it again.
        // The answer-card branch of onClick scans that list.
        ActivityStack.activities.add(this);
    }

    @Override
    protected void loadData() {
        activity2 = this;
        // paper and center must be present in the intent, because initView and most handlers
        // dereference them without a null check.
        paper = (ExamPaper) getIntent().getSerializableExtra("paper");
        center = (ExamCenter) getIntent().getSerializableExtra("center");
        cmd = getIntent().getIntExtra("cmd", 0);
        // Opened here, before initView and the click handlers that use it.
        favoriteStore = new AnswerStore(activity2);

    }

    @Override
    protected void initView() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading);
        questionFlow = (ViewFlow) findViewById(R.id.viewflow);
        countView = (TextView) findViewById(R.id.countTextView);
        titleView = (TextView) findViewById(R.id.titlebarTextView);
        titleView.setText(paper.getName());
        // 提交按钮
        submitButton = (Button) findViewById(R.id.Button_SubmitExam);
        // 收藏按钮
        favoriteButton = (Button) findViewById(R.id.Button_favorite);
        // 提问按钮
        askButton = (Button) findViewById(R.id.Button_ask);
        // 查看答案按钮
        answerButton = (Button) findViewById(R.id.showAnswerButton);
        // 查看错题按钮
        mistakeButton = (Button) findViewById(R.id.mistakeButton);
    }

    @Override
    protected void bindListeners() {
        // 提交按钮
        submitButton.setOnClickListener(this);
        // 收藏按钮
        favoriteButton.setOnClickListener(this);
        // 提问按钮
        askButton.setOnClickListener(this);
        // 查看答案按钮
        answerButton.setOnClickListener(this);
        // 查看错题按钮
        mistakeButton.setOnClickListener(this);
        // 顶部左按钮
        Button leftButton = (Button) findViewById(R.id.leftButton);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        // 顶部右按钮
        Button rightButton = (Button) findViewById(R.id.rightButton);
        rightButton.setText("答题卡");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        // 帮助按钮
        ImageView helpButton = (ImageView) findViewById(R.id.helpExamImageView);
        helpButton.setOnClickListener(this);
        partNameView = (TextView) findViewById(R.id.recordPaperPartNameTextView);
        // Page changes are reported to ExamPageSelectListener, which is given this activity.
        questionFlow
                .setOnViewSwitchListener(new ExamPageSelectListener(this));
    }

    @Override
    protected void setupContent() {
        // Loading runs on its own thread so the UI thread is not blocked while questions are
        // fetched.
        Thread eThread = new LoadQuestionsThread(this);
        eThread.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }

    /**
     * Hides the spinner and removes the layout as well. After that, isShown is false and the
     * answer-card button responds.
     */
    public void hideLoading() {
        loadingLayout.hideLoading();
        loadingLayout.setVisibility(View.GONE);
    }

    public void updateCount() {
        // Shows the position, not the answered count: at currentIndex 4 of 20 questions it reads
        // "5/20".
        countView.setText((currentIndex + 1) + "/" + questionIds.size());
    }

    /**
     * 开始做题，处理相关业务逻辑，如恢复上次做题进度，开始计时，
     *
     **/
    final void startExam() {
        // Resetting to 0 is only a default, because restoreProgress may overwrite currentIndex
        // with the saved position.
        started = true;
        currentIndex = 0;

        // A null or empty question list takes the else branch, which shows a toast and closes the
        // screen.
        if (questionIds != null && questionIds.size() > 0) {
            restoreProgress();
            // Shows answered over total: 3 choice answers plus 2 written answers out of 20
            // questions reads "5/20". This count uses the maps restored just above.
            countView.setText((optionAnswers.size() + shortAnswers.size())
                    + "/" + questionIds.size());
            // 开始计时
            timerHandler = new ExamHandler2(this);
            timerHandler.postDelayed(timerTask, 1000);

            // Reads the position after restoreProgress, so a restored index must be below
            // questionIds.size() for this get to succeed.
            currentQuestionId = questionIds.get(currentIndex);
            int index = currentIndex;
            hideLoading();
            adapter = new QuestionAdapter(questionIds, activity2, questionMap,
                    questionFlow);
            // The index argument opens the flow on the restored question instead of the first one.
            questionFlow.setAdapter(adapter, index);
        } else {
            // cmd 0 or 2 distinguishes a question fault from having no network. Any other cmd
            // shows a plain "no questions" toast. Both paths then finish.
            if (cmd == 0
                    || cmd == 2)
				if (NetworkUtil.isNetworkAvailable(activity2))
					ToastUtil.showToast(activity2, R.string.exam_question_fault);
				else
					ToastUtil.showToast(activity2, R.string.global_no_internet);
			else {
                ToastUtil.showToast(activity2, "没有试题");
            }
            finish();
        }
    }

    public void reloadQuestions() {
        // Runs on its own thread, like the first load in setupContent.
        Thread rThread = new ReloadQuestionsThread(this);
        rThread.start();
    }

    /**
     * 获取题目信息
     **/
    public void requestQuestions() {

        Map<String, String> params = new HashMap<String, String>();

        // The date is formatted as yyyy-MM-dd from the device's current local date. The same
        // string goes into the pkey input and the time parameter, so both refer to the same day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String time = format.format(new Date());
        // pkey is the EncryptUtil result of the paper view id, then the date string, then the
        // PERSONAL_KEY4 configuration value, joined in that order.
        params.put(
                "pkey",
                EncryptUtil.encrypt(paper.getPaperViewId()
                        + time
                        + AppConfig.getInstance().getProperties()
                        .getProperty("PERSONAL_KEY4")));
        params.put("time", time);
        params.put("paperViewID", paper.getPaperViewId());
        params.put("platformSource", "1");
        // A random long makes each request URL differ, even for the same paper on the same day.
        params.put("random", String.valueOf(new Random().nextLong()));
        String allUrl = StringUtil
                .buildUrl(
                        AppConfig.getInstance()
                                .getProperties()
                                .getProperty("examapi")
                                + AppConfig.getInstance()
                                .getProperties()
                                .getProperty(
                                        "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE"),
                        params);
        // The queued task posts its result to netHandler. A load failure goes to
        // QuestionLoadErrorListener.
        BaseApplication.getInstance().addToRequestQueue(
                new ExamPaperTask(netHandler, activity2, allUrl,
                        new QuestionLoadErrorListener(this)));
    }

    @Override
    public void onClick(View v) {
        // Every button on the screen routes here. The help icon is registered, but its case does
        // nothing.
        switch (v.getId()) {
            case R.id.helpExamImageView:
                break;
            case R.id.leftButton:
                // 顶部左按钮
                if (cmd != 1)
                    confirmPause();
                else
                    finish();
                break;
            case R.id.rightButton:
                // 打开答题卡
                if (!loadingLayout.isShown()) {
                    Intent intent = new Intent(activity2,
                            QuestionListActivity.class);
                    // In cmd 1, if an answer card is already in ActivityStack, finishing returns
                    // to it rather than opening another.
                    if (cmd == 1) {
                        // 答题卡已打开时直接返回
                        for (Activity a : ActivityStack.activities) {
                            if (a.getClass().equals(QuestionListActivity.class)) {
                                finish();
                                return;
                            }
                        }
                        // 上次拿过的的extras传进去
                        Bundle extras = getIntent().getExtras();
                        if (extras != null)
                            intent.putExtras(extras);
                    } else {
                        // 合并选择和简答已做题列表，传到答题卡
                        doneQuestionIds = new ArrayList<String>();
                        // 选择题
                        Set<String> ql = optionAnswers.keySet();
                        if (ql != null)
                            doneQuestionIds.addAll(ql);
                        // 简答题
                        Set<String> ql2 = shortAnswers.keySet();
                        if (ql2 != null)
                            doneQuestionIds.addAll(ql2);
                        intent.putExtra("optionSelectAnswerMap", optionAnswers);
                        intent.putExtra("shortAnswerMap", shortAnswers);
                    }

                    intent.putExtra("paper", paper);
                    intent.putExtra("center", center);
                    intent.putExtra("siteCourseId", center.getSiteCourseId());
                    intent.putExtra("paperViewId", paper.getPaperViewId());
                    intent.putExtra("paperId", paper.getPaperId());
                    intent.putExtra("paperScoreID", paperScoreId);
                    intent.putStringArrayListExtra("questionIds", questionIds);
                    intent.putStringArrayListExtra("doneQuestionIds",
                            doneQuestionIds);
                    intent.putExtra("cmd", cmd);
                    intent.putExtra("paperName", paper.getName());
                    intent.putExtra("centerName", center.getName());
                    intent.putExtra("isFinished", false);
                    intent.putExtra("useTime", useTime);
                    // The result comes back in onActivityResult, which does not check this request
                    // code.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.Button_favorite:
                // 收藏
                try {
                    // Toggles the favorite state of the question at currentIndex for the current
                    // token. The icon and label are swapped to match. Any failure is only printed.
                    if (!favoriteStore.isFavorite(questionIds.get(currentIndex),
                            PageExtra.getToken())) {
                        favoriteStore.addFavorite(
                                center.getSiteCourseId(),
                                paper.getSubjectId(),
                                paper.getPaperViewId(),
                                questionIds.get(currentIndex),
                                PageExtra.getToken());
                        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(
                                        R.drawable.exam_icon_has_favorite),
                                null, null, null);
                        favoriteButton.setText("取消收藏");
                        ToastUtil.showToast(activity2,
                                R.string.exam_favorite_success);
                    } else {
                        favoriteStore.removeFavorite(questionIds.get(currentIndex),
                                PageExtra.getToken());
                        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(
                                        R.drawable.exam_icon_not_favorite),
                                null, null, null);
                        favoriteButton.setText("收藏");
                        ToastUtil.showToast(activity2,
                                R.string.exam_faovrite_cancel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mistakeButton:
                // 出错记录
                showWrongQuestions();
                break;
            case R.id.showAnswerButton:
                // 查看答案
                try {
                    // Uses the page the flow currently shows. If a view lookup returns null, the
                    // exception is caught and printed.
                    View view = questionFlow.getSelectedView().findViewById(R.id.answerLayout);
                    // The answer layout's visibility decides the direction. Both the answer and
                    // resolve layouts are shown or hidden together, and answerShownIndex follows
                    // them.
                    if (view.isShown()) {
                        answerShownIndex = -1;
                        view.setVisibility(View.GONE);
                        questionFlow.getSelectedView()
                                .findViewById(R.id.resolveLayout)
                                .setVisibility(View.GONE);
                    } else {
                        answerShownIndex = currentIndex;
                        view.setVisibility(View.VISIBLE);
                        questionFlow.getSelectedView()
                                .findViewById(R.id.resolveLayout)
                                .setVisibility(View.VISIBLE);
                        ListView listView = (ListView) questionFlow
                                .getSelectedView().findViewById(
                                        R.id.question_opions_list);
                        listView.setSelection(listView.getBottom());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.Button_ask:
                // 提问
                if (!PageExtra.isVisible()) {
                    if (PageExtra.isPaid())
                        new PurchaseDialog(activity2).showBuyPrompt();
                    else
                        new PurchaseDialog(activity2)
                                .showLoginPrompt(activity2
                                        .getString(R.string.course_not_buy_course_faq_download_exam));
                    return;
                }
                openFaq();
                break;
            case R.id.Button_SubmitExam:
                // 提交试卷
                if (optionAnswers.size() > 0 || shortAnswers.size() > 0)
                    showSubmitDialog();
                else
                    ToastUtil
                            .showToast(activity2, R.string.exam_not_do_question);
                break;
        }
    }// end onclick

    private void openFaq() {
        // Without a site course id there is no FAQ topic to open, so the method does nothing.
        if (TextUtils.isEmpty(center.getSiteCourseId()))
            return;
        Intent intent = new Intent(activity2, FaqTopicActivity.class);
        intent.putExtra("siteCourseID", center.getSiteCourseId());
        // Passes the id of the question on screen, so the FAQ screen can relate to it.
        intent.putExtra("QNo", currentQuestionId);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * 显示提交试卷对话框
     **/
    public void showSubmitDialog() {
        // The dialog is not cancelable, so it closes only through its yes or no button. Yes is
        // handled by SubmitConfirmListener.
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(activity2);
        alterDiaglog
                .setMessage(R.string.exam_submit_paper)
                .setCancelable(false)
                .setPositiveButton(
                        "是",
                        new SubmitConfirmListener(this))
                .setNegativeButton(
                        "否",
                        new CancelDialogListener(this));
        alterDiaglog.create().show();
    }

    public void submitExam() {
        // Submission runs on its own thread, off the UI thread.
        Thread thread = new ExamSubmitThread(this);
        thread.start();
    }

    /**
     * 显示错题记录
     **/
    private void showWrongQuestions() {
        // Fetches the mistake records for the current question and user token. An empty list shows
        // a toast and no dialog.
        ArrayList<String> mistakes = favoriteStore.listMistakes(
                currentQuestionId, PageExtra.getToken());
        if (mistakes.isEmpty()) {
            ToastUtil.showToast(activity2, R.string.exam_no_wrong_question);
            return;
        }
        // 获取出错ID列表长度
        int mSize = mistakes.size();
        String[] items = new String[mSize];
        for (int i = 0; i < mSize; i++) {
            items[i] = mistakes.get(i);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity2);
        builder.setTitle("出错记录");
        // The items are display-only, because no item click listener is set. Only the two buttons
        // act.
        builder.setItems(items, null);
        builder.setPositiveButton(
                "设为已解决",
                new RemoveWrongQuestionListener(this));
        builder.setNegativeButton("取消",
                new ResumeDialogListener(this));
        builder.create().show();
    }

    /**
     * 从答题卡跳转回目标题目（result为RESULT_OK)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK moves the page. Any other result leaves the current question unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String targetId;
            try {
                // Missing data or extras throw and fall back to "-1". A missing key yields null.
                // Neither is found in questionIds, so the page stays where it is.
                targetId = data.getExtras().getString("questionId");
            } catch (Exception e) {
                targetId = "-1";
                e.printStackTrace();
            }
            int targetIndex = questionIds.indexOf(targetId);
            if (targetIndex > -1) {
                currentQuestionId = targetId;
                currentIndex = questionIds.indexOf(currentQuestionId);
                questionFlow.setSelection(currentIndex);
            }
        }
    }

    public void saveShortAnswer(String answer) {
        // Written answers apply to currentQuestionId. Whitespace-only text removes the entry, so a
        // cleared answer stops counting as done.
        if (answer.trim().equals("")) {
            shortAnswers.remove(currentQuestionId);
            Logger.log(tag, "remove:" + currentQuestionId);
        } else {
            shortAnswers.put(currentQuestionId, answer);
            Logger.log(tag, "put:" + currentQuestionId + ":" + answer);
        }
    }

    public void saveProgress() {
        // Progress is kept only in cmd 0. Other modes return without writing anything.
        if (cmd != 0)
            return;
        try {
            // The internal path is filesDir/courseId/centerId-paperViewId. restoreProgress must
            // build the same path to find the file.
            File sourceFile = new File(getFilesDir().getAbsolutePath() + "/"
                    + PageExtra.getCourseId() + "/" + center.getCenterId() + "-"
                    + paper.getPaperViewId());
            // The old file is deleted and a new one created, so the file is rewritten from
            // scratch.
            FileUtil.deleteFile(sourceFile.getPath());
            FileUtil.createDirectory(sourceFile.getParent());
            sourceFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(sourceFile);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // 回答
            oos.writeObject(optionAnswers);
            oos.writeObject(shortAnswers);
            // 当前位置
            oos.writeObject(currentIndex);
            // 考试时长
            oos.writeObject(useTime);
            oos.close();
            fos.close();
            // With external storage available, a copy is placed under
            // downloadpath/exam_temp/_token/_centerId/name_paperViewId_paperId. restoreProgress
            // falls back to that copy when the internal file is missing.
            if (SDCardUtil.isAvailable()) {
                String s = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/";
                Properties properties = AppConfig.getInstance().getProperties();
                String downloadPath = properties
                        .getProperty("downloadpath");
                String copyPath = s + downloadPath + "/exam_temp";
                File dstFile = new File(copyPath + "/_" + PageExtra.getToken()
                        + "/_" + center.getCenterId() + "/" + paper.getName()
                        + "_" + paper.getPaperViewId() + "_" + paper.getPaperId());

                if (dstFile.exists())
                    dstFile.delete();
                FileUtil.createDirectory(dstFile.getParent());
                dstFile.createNewFile();
                // The copy's boolean result is not checked. Any exception in this method is only
                // printed, so a failed save is silent.
                copyFile(sourceFile, dstFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public void restoreProgress() {
        // Mirrors saveProgress: only cmd 0 has saved progress to read.
        if (cmd != 0)
            return;
        File sourceFile = null;
        File sdCardFile = null;
        try {
            sourceFile = new File(getFilesDir().getAbsolutePath() + "/"
                    + PageExtra.getCourseId() + "/" + center.getCenterId() + "-"
                    + paper.getPaperViewId());
            sdCardFile = null;
            if (SDCardUtil.isAvailable()) {
                String s = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/";
                Properties properties = AppConfig.getInstance().getProperties();
                String downloadPath = properties
                        .getProperty("downloadpath");
                String copyPath = s + downloadPath + "/exam_temp";
                sdCardFile = new File(copyPath + "/_" + PageExtra.getToken()
                        + "/_" + center.getCenterId() + "/" + paper.getName()
                        + "_" + paper.getPaperViewId() + "_" + paper.getPaperId());
            }

            File realFile = null;
            // The internal file takes priority. The external copy is read only when the internal
            // file does not exist.
            if (sourceFile.exists()) {
                realFile = sourceFile;
            } else if (sdCardFile != null && sdCardFile.exists()) {
                realFile = sdCardFile;
            }

            if (realFile != null && realFile.exists()) {
                ObjectInputStream ois = new ObjectInputStream(
                        new FileInputStream(realFile)) {
                    // The shared-storage copy can be rewritten by other apps, so only the types
                    // that saveProgress writes are read back.
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                        // Integer's superclass Number is listed because a serialized Integer also
                        // carries its Number class descriptor. String keys and values are stored
                        // as string records, which need no class lookup.
                        if (!Arrays.asList("java.util.HashMap", "java.util.ArrayList",
                                "java.lang.Integer", "java.lang.Number").contains(desc.getName()))
                            throw new InvalidClassException(desc.getName());
                        return super.resolveClass(desc);
                    }
                };
                // 回答
                optionAnswers = (HashMap<String, ArrayList<Integer>>) ois
                        .readObject();
                shortAnswers = (HashMap<String, String>) ois.readObject();
                // 当前位置
                currentIndex = (Integer) ois.readObject();
                // 考试时间
                useTime = (Integer) ois.readObject();
                ois.close();
            }

            // Both copies are deleted after a successful read, so saved progress is restored once.
            // A later pause must save again. If reading throws, these deletions are skipped.
            if (sourceFile.exists())
                FileUtil.deleteFile(sourceFile.getPath());
            if (sdCardFile != null && sdCardFile.exists())
                FileUtil.deleteFile(sdCardFile.getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean copyFile(File sourceFile, File targetFile) {
        // Returns true only when every byte was copied and both streams closed. Any exception is
        // printed and false is returned.
        boolean flag = false;
        try {
            // 新建文件输入流
            InputStream inStream = new FileInputStream(sourceFile);
            // 新建文件输出流
            FileOutputStream outStream = new FileOutputStream(targetFile);
            // 缓冲数组
            byte[] b = new byte[1024 * 7];
            int len;
            // Copies in 7168-byte chunks until read signals the end of the input.
            while ((len = inStream.read(b)) > 0)
                outStream.write(b, 0, len);
            // 关闭流
            outStream.close();
            inStream.close();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 退出确认对话框
     */
    private void confirmPause() {
        // The positive button, labelled cancel, only dismisses. The negative button, labelled
        // pause, is handled by ExitExamDialogListener.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity2);
        alertDialog.setTitle("您是否要停止做题？");
        alertDialog.setPositiveButton(
                "取消", new DismissDialogListener(this));
        alertDialog.setNegativeButton(
                "暂停做题",
                new ExitExamDialogListener(this));
        alertDialog.create().show();
    }

    @Override
    protected void releaseResources() {
    }


    @Override
    public void onBackPressed() {
        // 物理返回键被按下
        if (cmd != 1)
            confirmPause();
        else
            finish();
    }
}
