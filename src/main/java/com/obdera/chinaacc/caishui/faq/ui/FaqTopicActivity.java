/*
 * Shows the questions related to one question number within a site course, loaded with no paging,
 * and lets the user open one or ask a new one. loadData reads the question number and course ID
 * from the intent and registers a content observer on the question insert URI. setupContent calls
 * loadQuestions, which sends a Volley request and appends the response to the shared questions
 * list. Pull-to-refresh and observer notifications both go through refreshDelayed, which after one
 * second clears the list and reloads. The observer is unregistered in onDestroy, and requests
 * carrying the activity's tag are cancelled in releaseResources.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.faq.adapter.FromAdapter;
import com.obdera.chinaacc.caishui.faq.dao.QuestionDao;
import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.chinaacc.caishui.faq.request.TopicListRequest;
import com.obdera.chinaacc.caishui.faq.util.FaqRequestBuilder;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.lib.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 与本题相关问题界面，未使用分页加载
 */
public class FaqTopicActivity extends BaseUIActivity {
    XListView listView;
    private FromAdapter adapter;
    private Button submitButton;
    private String siteCourseId;
    private String questionNo;
    private ContentChangeObserver observer;
    private HashMap<String, String> extraMaps;
    /**
     * Template for a new question. loadQuestions passes it to the parameter builder, and startAsk
     * writes the token, type and course onto it before putting it in the intent.
     */
    private Question question = new Question();
    /**
     * Accumulates every loaded page of questions. It is handed to the adapter on first display;
     * later changes are made to this list in place and followed by a notify.
     */
    List<Question> questions = new ArrayList<Question>();
    /**
     * Set by the observer when an insert is seen, so refreshDelayed reloads even without a pull.
     * It is also passed to the URL builder.
     */
    boolean contentChanged = false;
    /**
     * Record which list gesture started the current load, so the success and failure paths stop
     * that gesture's indicator instead of the full-screen loader.
     */
    boolean loadingMore = false, refreshing = false;

    @Override
    protected View createBodyView() {
        View view = inflater.inflate(R.layout.faq_from_layout, null);
        return view;
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        // getStringExtra returns null for an absent extra, so a missing "QNo" or "siteCourseID"
        // flows into the URL, the parameters and the refresh key as null.
        questionNo = intent.getStringExtra("QNo");
        siteCourseId = intent.getStringExtra("siteCourseID");
        // A no-argument Handler binds to the calling thread's looper, so onChange is delivered on
        // that thread.
        observer = new ContentChangeObserver(new Handler());
        registerObserver();
    }

    private void registerObserver() {
        // notifyForDescendants is true, so changes under any child URI of insertUri also trigger
        // onChange.
        getContentResolver().registerContentObserver(
                QuestionDao.insertUri, true, observer);
    }

    @Override
    protected void initView() {
        listView = (XListView) findViewById(R.id.faq_from_list);
        // Only pull-to-refresh is enabled; load-more stays off because the list is not paged.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        submitButton = (Button) findViewById(R.id.faq_from_submit);
    }

    @Override
    protected void bindListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
                // A status "2" question reopens the ask screen in type 1 mode with the question
                // attached. Any other status, including null, opens the details screen instead.
                Question q = (Question) arg0.getItemAtPosition(pos);
                if (q != null) {
                    if ("2".equals(q.getStatus())) {
                        Intent intent = new Intent(FaqTopicActivity.this, FaqAskPortraitActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("question", q);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(FaqTopicActivity.this, FaqDetailsActivity.class);
                        intent.putExtra("question", q);
                        startActivity(intent);
                    }
                }
            }
        });
        listView.setRefreshListener(new XListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Flagging a user refresh lets refreshDelayed reload even when contentChanged is
                // false. It also makes loadQuestions skip the full-screen loader.
                refreshing = true;
                refreshDelayed();
            }

            @Override
            public void onLoadMore() {

            }
        }, new String[]{"1100" + questionNo});
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAsk();
            }
        });
        setErrorRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry shows the full-screen loader and then takes the same request path as the
                // first load.
                showLoading();
                loadQuestions();
            }
        });
    }

    /**
     * Opens the ask screen in type 2 mode with the parameter map built by the last loadQuestions
     * call; extraMaps is null if no load has run. The token, type "16" and course ID are set on
     * the shared question template before it goes into the intent.
     */
    final void startAsk() {
        Intent intent = new Intent(this, FaqAskPortraitActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("maps", extraMaps);
        question.setToken(PageExtra.getToken());
        question.setTypeId("16");
        question.setSiteCourseId(siteCourseId);
        intent.putExtra("question", question);
        startActivity(intent);
        // Must follow startActivity so that the zoom animations apply to this transition.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    protected void setupContent() {
        setTitleText("与本题相关的答疑");
        hideRightButton();
        loadQuestions();
    }

    /**
     * Builds the parameter map before the network check, so extraMaps is refreshed even when
     * offline. The URL is built from the current list, the contentChanged flag and a size of 20.
     * Responses are appended, so any caller that wants a fresh list must clear questions first, as
     * refreshDelayed does.
     */
    private void loadQuestions() {
        FaqRequestBuilder builder = new FaqRequestBuilder();
        extraMaps = builder.buildQuestionParams(PageExtra.getToken(), PageExtra.getUserName(), question, 20,
                siteCourseId, questionNo);
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // During a refresh or load-more the list's own indicator is already showing. The
            // full-screen loader is therefore shown only for a first load or a retry.
            if (!(refreshing || loadingMore))
                showLoading();
            String url = new FaqRequestBuilder().buildQuestionListByIdUrl(questions, contentChanged, 20, siteCourseId, questionNo);
            TopicListRequest request = new TopicListRequest (url, new Response.Listener<List<Question>>() {
                @Override
                public void onResponse(List<Question> response) {
                    // A null parsed list is handled the same way as a Volley error.
                    if (response == null)
                        onLoadFailed();
                    else {
                        // hideLoading runs on every success, even when only a list indicator was
                        // visible.
                        hideLoading();
                        if (refreshing) {
                            listView.stopRefresh();
                            refreshing = false;
                        } else if (loadingMore) {
                            listView.stopLoadMore();
                            loadingMore = false;
                        }
                        questions.addAll(response);
                        showQuestions(questions);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onLoadFailed();
                }
            });
            // Queuing with the activity's tag lets releaseResources cancel the request.
            BaseApplication.getInstance().addToRequestQueue(request, tag);
        } else {
            // Offline, the loader is replaced by the error view, whose retry listener calls
            // loadQuestions again.
            hideLoading();
            setLoadErrVisible(true);
        }
    }

    /**
     * A failed refresh or load-more keeps the current list, stops only that indicator and shows a
     * server-down toast. A failed first load turns off load-more, hides the loader and shows the
     * error view.
     */
    final void onLoadFailed() {
        if (refreshing) {
            listView.stopRefresh();
            refreshing = false;
            ToastUtil.showToast(activity, R.string.global_generic_server_down);
        } else if (loadingMore) {
            listView.stopLoadMore();
            loadingMore = false;
            ToastUtil.showToast(activity, R.string.global_generic_server_down);
        } else {
            listView.setPullLoadEnable(false);
            hideLoading();
            setLoadErrVisible(true);
        }
    }

    /**
     * The first call creates the adapter over the given list. Later calls ignore the argument and
     * only notify the existing adapter, so they depend on the adapter's list having been changed
     * in place.
     */
    void showQuestions(List<Question> list) {
        if (adapter == null) {
            adapter = new FromAdapter(activity, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            listView.invalidate();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterObserver();
        super.onDestroy();
    }

    /**
     * After one second on a new Handler, it reloads from scratch if the content changed or a
     * refresh is in progress; otherwise it does nothing. Example: an insert sets contentChanged
     * while refreshing is false, so one second later questions is cleared and loadQuestions shows
     * the full-screen loader.
     */
    public void refreshDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (contentChanged || refreshing)
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        questions.clear();
                        loadQuestions();
                    } else {
                        // Offline, it stops the pull indicator when a refresh triggered this call,
                        // then shows a toast; the list already shown is left as it is.
                        if (refreshing) {
                            listView.stopRefresh();
                            refreshing = false;
                        }
                        ToastUtil.showToast(activity, R.string.global_no_internet);
                    }
            }
        }, 1000);
    }

    /**
     * Clearing the field after unregistering means a second call does not unregister again.
     */
    private void unregisterObserver() {
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    /**
     * Cancels every queued request tagged with this activity's tag, including those sent by
     * loadQuestions.
     */
    @Override
    protected void releaseResources() {
        BaseApplication.getInstance().cancelPendingRequests(tag);
    }

    /**
     * On any change reported for the observed URI, it marks the content as changed and schedules a
     * delayed reload.
     */
    private class ContentChangeObserver extends ContentObserver {

        public ContentChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            contentChanged = true;
            refreshDelayed();
            super.onChange(selfChange);
        }

    }
}
