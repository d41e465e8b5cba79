/*
 * Shows one question and its answers, taking the Question from the "question" extra. A question
 * with no answers is shown at once as a one-item list. Otherwise a DetailsLoadThread is started,
 * and requestAnswers queues a request built from the token and the question. showAnswers hands a
 * question list to a QuestionAdapter together with the evaluation value. The list has both
 * pull-to-refresh and load-more turned off, so it offers no refresh or paging of its own.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.os.Handler;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.faq.adapter.QuestionAdapter;
import com.obdera.chinaacc.caishui.faq.dao.QuestionDao;
import com.obdera.chinaacc.caishui.faq.entity.Answer;
import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.chinaacc.caishui.faq.request.QuestionListRequest;
import com.obdera.chinaacc.caishui.faq.util.FaqRequestBuilder;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.lib.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * “答疑”界面，查看答疑的具体内容
 */
public class FaqDetailsActivity extends BaseUIActivity {

    Question question;
    Answer answer;
    private QuestionDao questionDao;
    private XListView answerList;
    private QuestionAdapter adapter;
    private int questionId;
    /**
     * Read from the "pingjia" extra, defaulting to 1, and passed unchanged to every
     * QuestionAdapter built here.
     */
    private int evaluation;
    /**
     * Starts empty; the no-answer path in loadQuestionData adds the single question to it.
     */
    List<Question> questions = new ArrayList<>();

    boolean isCompleted = false;
    Handler handler = new DetailsMessageHandler(this);


    @Override
    protected View createBodyView() {
        return inflater.inflate(R.layout.faq_question_layout, null);
    }

    @Override
    protected void loadData() {
        question = (Question) getIntent().getSerializableExtra("question");
        evaluation = getIntent().getIntExtra("pingjia", 1);
        if (activity != null) {
            questionDao = new QuestionDao(activity);
        }
        if (question.getQuestionId() != 0) {
            // An id of 0 (never set) leaves questionId at 0.
            questionId = question.getQuestionId();
        }

    }

    @Override
    protected void initView() {
        answerList = (XListView) findViewById(R.id.question_answer_lv);
        answerList.setPullRefreshEnable(false);
        answerList.setPullLoadEnable(false);
    }

    @Override
    protected void bindListeners() {
        leftButton.setOnClickListener(new DetailsCloseClickListener(this));
        setFaqRetryListener(new DetailsRetryClickListener(this));
    }

    @Override
    protected void setupContent() {
        hideRightButton();
        setTitleText("问题答案");
        loadQuestionData();
    }

    /**
     * The answer count decides the path. A count of 0 shows the question alone without any
     * request, while a count of 3 starts the background load. A null question shows nothing.
     */
    private void loadQuestionData() {
        if (question != null) {
            if (question.getAnswerCount() > 0) {
                new DetailsLoadThread(this).start();
            } else {
                questions.add(question);
                showAnswers(questions);
            }
        }
    }

    /**
     * Each call shows the FAQ loader and queues the request under tag so releaseResources can
     * cancel it. Offline there is no error view, only a long toast.
     */
    void requestAnswers() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            showFaqLoading();
            FaqRequestBuilder builder = new FaqRequestBuilder();
            String url = builder.buildUpdateFaqUrl(PageExtra.getToken(),question);
            QuestionListRequest request = new QuestionListRequest(url, new DetailsResponseListener(this), new DetailsErrorListener(this), activity);
            BaseApplication.getInstance().addToRequestQueue(request, tag);
        } else {
            ToastUtil.showLong(activity, R.string.global_no_internet);
        }
    }

    /**
     * Builds a fresh adapter per call, replacing the previous one, and gives it the shared
     * ImageLoader instance.
     */
    void showAnswers(List<Question> questions) {
        adapter = new QuestionAdapter(activity, questions, evaluation, ImageLoader.getInstance());
        answerList.setAdapter(adapter);
    }

    @Override
    protected void releaseResources() {
        BaseApplication.getInstance().cancelPendingRequests(tag);
    }
}
