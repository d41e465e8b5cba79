/*
 * Main answer board. It lists the questions the user has asked for the current course, pages
 * through them, and reloads when content under QuestionDao.insertUri changes. Loading goes through
 * a FaqManager: loadFirstPage, loadNextPage and loadQuestionCount pass the handler, while
 * loadMoreQuestions and loadMajorData register callbacks before calling. showQuestions and
 * handleFetchedQuestions merge a received page into the single questions list. At each step, the
 * flags isInitialLoad, isRefreshing, isLoadingMore and hasLoadedData decide whether to append,
 * replace, chain another load, or show the empty and error views. pageOffset and pageSize are
 * static, so every instance shares them.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.course.model.CourseResource;
import com.obdera.chinaacc.caishui.faq.adapter.MainGridAdapter;
import com.obdera.chinaacc.caishui.faq.dao.QuestionDao;
import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.chinaacc.caishui.faq.ui.widget.DataCallback;
import com.obdera.chinaacc.caishui.faq.ui.widget.FaqMainView;
import com.obdera.chinaacc.caishui.faq.ui.widget.FaqManager;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.util.DoubleClickChecker;
import com.obdera.lib.util.AppExitUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.lib.widget.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * “答疑”主界面，列出用户的所有已提问题列表
 */
public class FaqMainActivity extends BaseUIActivity {

    // offset:请求起始页 、 pageSize:每页的记录数
    static int pageOffset = 0;
    /**
     * resetAndReload and the content observer both set these back to 0 and 15.
     */
    static int pageSize = 15;

    private QuestionObserver contentObserver;
    MainGridAdapter adapter;
    /**
     * The one list the adapter shows. Every update clears or appends to it in place instead of
     * replacing the object.
     */
    List<Question> questions = new ArrayList<Question>();
    List<Question> pendingQuestions;
    List<Question> refreshedQuestions;
    List<CourseResource> courseItems;

    private DoubleClickChecker backPressHelper;

    FaqMainView mainView;
    FaqManager listLoader;

    /**
     * Passed to requestFaqList. It starts true and is set true again whenever the observer sees a
     * change.
     */
    boolean needsReload = true;
    boolean isLoadingMore = false;
    boolean isRefreshing = false;
    /**
     * Lets a subscribed user's first onResume load the next page once; later resumes skip that
     * load.
     */
    private boolean isFirstResume = true;
    /**
     * True from creation or resetAndReload until the first non-empty fetch in
     * handleFetchedQuestions. While it is true, empty or failed results may show the empty or
     * error view.
     */
    private boolean isInitialLoad = true;
    /**
     * Set once a page reaches showQuestions. It keeps the empty and error views from covering data
     * already shown.
     */
    boolean hasLoadedData = false;
    /**
     * Allows the progress dialog only once. The first dialog shown by loadFirstPage or
     * loadNextPage clears it, and only resetAndReload sets it again.
     */
    private boolean canShowLoading = true;

    /**
     * Stays empty in this class and is sent as the search key in loadMoreQuestions.
     */
    private String keyword = "";
    /**
     * The course whose questions are listed. onResume compares it with the PageExtra token to
     * detect a course switch.
     */
    String currentCourseId = "";

    Handler handler = new MainMessageHandler(this);

    private XListView.RefreshListener loadMoreListener = new MainRefreshListener(this);

    private DataCallback<List<Question>> questionListCallback = new MainQuestionCallback(this);
    private DataCallback<String> stringCallback = new MainStringCallback(this);
    private DataCallback<Map<String, Object>> mapCallback = new MainSubjectCallback(this);
    private AdapterView.OnItemClickListener itemClickListener = new MainItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new MainItemLongClickListener(this);
    private View.OnClickListener addClickListener = new MainAskClickListener(this);
    private View.OnClickListener backClickListener = new MainRetryClickListener(this);

    private MainGridAdapter.MainGridItemListener adapterListener = new MainItemButtonListener(this);

    @Override
    protected View createBodyView() {
        mainView = new FaqMainView(this);
        return mainView;
    }

    @Override
    protected void loadData() {
        currentCourseId = PageExtra.getToken();

        backPressHelper = new DoubleClickChecker();

        // The observer's Handler is created here, so change callbacks are delivered through this
        // thread's looper.
        this.contentObserver = new QuestionObserver(new Handler());
        registerObserver();

        listLoader = new FaqManager(activity);
    }

    /**
     * 安装content观察者
     */
    private void registerObserver() {
        // Passing true also covers descendant URIs, so a change below insertUri triggers the
        // observer too.
        getContentResolver().registerContentObserver(QuestionDao.insertUri, true, this.contentObserver);
    }

    private void unregisterObserver() {
        // Nulling the field makes a second call a no-op.
        if (this.contentObserver != null) {
            getContentResolver().unregisterContentObserver(this.contentObserver);
            this.contentObserver = null;
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindListeners() {

        mainView.setOnItemClickListener(itemClickListener);
        mainView.setOnItemLongClickListener(itemLongClickListener);
        // The key is concatenated text: a token "7" gives "11037".
        mainView.setRefreshListener(loadMoreListener, 1103 + PageExtra.getToken());
        rightButton.setOnClickListener(addClickListener);
        leftButton.setOnClickListener(new MainDraftClickListener(this));
        setFaqRetryListener(backClickListener);
    }

    @Override
    protected void setupContent() {
        showRightButton();
        setRightButtonText("提问");
        setLeftButtonText("草稿箱");
        setTitleText("我的答疑板");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetches the avatar again when the empty view is up and no page has loaded yet.
        if (mainView.isNoFaqShowing() && !hasLoadedData) {
            mainView.loadAvatar();
        }

        // There are four cases. A changed course token resets everything. An "isPush" intent loads
        // for a paid user or opens login. A subscribed user loads the next page only on the first
        // resume. An unsubscribed user reloads the first page on every resume.
        if (!PageExtra.getToken().equals(currentCourseId)) {
            currentCourseId = PageExtra.getToken();
            resetAndReload();
        } else if(isPushIntent()){
            if(PageExtra.isPaid()){
                currentCourseId = PageExtra.getToken();
                loadFirstPage();
            }else {
                startActivity(new Intent(activity,LoginActivity.class));
            }
        }else {
            if (isSubscribed()) {
                if (isFirstResume) {
                    loadNextPage();
                    isFirstResume = false;
                }
            }else {
                loadFirstPage();
            }
        }
    }

    private boolean isPushIntent() {
        String ispush = getIntent().getStringExtra("isPush");
        // Only the exact string "1" counts; null, empty or any other value returns false.
        if (ispush == null || "".equals(ispush)) {
            return false;
        }
        if ("1".equals(ispush)) {
            return true;
        } else {
            return false;
        }
    }

    final boolean isSubscribed() {
        return AppPreferences.getInstance().isSubject(PageExtra.getToken());
    }

    /**
     * Stores the flag under currentCourseId, while isSubscribed reads it under the PageExtra
     * token; onResume makes the two equal when the course changes.
     */
    void updateSubscription(boolean isSubscribed) {
        if (isSubscribed) {
            mainView.showFreeTimesPanels();
        }
        AppPreferences.getInstance().setSubject(currentCourseId, isSubscribed);

    }

    /**
     * Returns paging and flags to their start values and empties the list in place, then starts
     * the load that matches the subscription state.
     */
    private void resetAndReload() {
        pageOffset = 0;
        pageSize = 15;
        isInitialLoad = true;
        canShowLoading = true;
        hasLoadedData = false;
        // Load-more stays off until a page of at least 15 arrives.
        mainView.setPullLoadEnable(false);

        mainView.showAllPanels();

        questions.clear();
        if (isSubscribed()) {
            loadNextPage();
        } else {
            loadFirstPage();
        }
    }

    /**
     * The dialog appears only for a non-refresh, non-load-more load, and only while canShowLoading
     * is set. A pull gesture therefore never adds a modal on top of its own header.
     */
    final void loadFirstPage() {
        if (!isRefreshing && !isLoadingMore && canShowLoading) {
            showProgressDialog(getResources().getString(R.string.global_loading));
            canShowLoading = false;
        }
        listLoader.loadCourses(this.handler, currentCourseId);
    }

    // This method load user major data from network
    final void loadMajorData() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            listLoader.setMapCallback(mapCallback);
            listLoader.loadFaqDetail(PageExtra.getSid());
        } else {
            handleNetworkError();
        }
    }

    /**
     * Unlike loadFirstPage, shows the dialog even during a refresh or load-more, as long as
     * canShowLoading is set.
     */
    final void loadNextPage() {
        if (canShowLoading) {
            showProgressDialog(getResources().getString(R.string.global_loading));
            canShowLoading = false;
        }
        listLoader.loadFaqPage(this.handler, pageOffset, pageSize, currentCourseId);
    }

    private void loadQuestionCount() {
        listLoader.loadFaqsByKey(this.handler, currentCourseId);
    }

    // This method load question list from network
    final void loadMoreQuestions() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            listLoader.setListCallback(questionListCallback);
            // The page size is the literal 15 here, independent of the static pageSize.
            listLoader.requestFaqList(this.questions, needsReload, 15, keyword, currentCourseId);
        } else {
            handleNetworkError();
        }
    }

    /**
     * A page with more than 14 items turns load-more on. During load-more, a short page issues
     * another request and leaves isLoadingMore set, while a full page is appended. Otherwise the
     * list is replaced; an initial load then chains loadMoreQuestions, and a later load fetches
     * the count for subscribers.
     */
    void showQuestions(List<Question> questions) {
        hasLoadedData = true;
        if (questions.size() > 14) {
            mainView.setPullLoadEnable(true);
        } else {
            mainView.setPullLoadEnable(false);
        }
        if (isLoadingMore) {
            mainView.stopLoadMore();
            if (questions.size() < 15) {
                // Less than a full page: request more
                loadMoreQuestions();
            } else {
                isLoadingMore = false;
                this.questions.addAll(questions);
                displayQuestions(this.questions);
            }
        } else {
            stopRefresh();
            this.questions.clear();
            this.questions.addAll(questions);
            displayQuestions(this.questions);

            if (isInitialLoad) {
                loadMoreQuestions();
            } else {
                if (isSubscribed()) {
                    loadQuestionCount();
                }
            }
        }
    }

    /**
     * An empty result stops both spinners; on the initial load it also closes the dialog and, if
     * nothing was ever shown, shows the empty view. For a non-empty result, a load-more page is
     * appended and the method returns. An initial or refresh result for a subscriber chains
     * loadNextPage and returns without touching the list; in other cases the list is replaced.
     * Paths that reach the end fetch the question count for subscribers.
     */
    void handleFetchedQuestions(List<Question> questions) {
        if (questions.size() == 0) {
            mainView.setPullLoadEnable(false);
            // no questions fetched
            stopRefresh();
            stopLoadMore();
            if (isInitialLoad) {
                handleNetworkError2();
                if (!hasLoadedData) {
                    // Order matters: this call hides the empty view, so showNoFaq has to come
                    // after it.
                    displayQuestions(null);
                    mainView.showNoFaq();
                    mainView.loadAvatar();
                }
            }
        } else {
            if (questions.size() > 14) {
                mainView.setPullLoadEnable(true);
            } else {
                mainView.setPullLoadEnable(false);
            }
            if (isLoadingMore) {
                mainView.stopLoadMore();
                isLoadingMore = false;
                this.questions.addAll(questions);
                displayQuestions(this.questions);
                return;
            }

            if (isRefreshing || isInitialLoad) {
                if (isInitialLoad) {
                    isInitialLoad = false;
                }
                if (isSubscribed()) {
                    loadNextPage();
                    return;
                } else {
                    // Unsubscribed refresh or initial load: the refresh ends here, and the fetched
                    // page then fills the cleared list below.
                    handleNetworkError2();
                    this.questions.clear();
                    mainView.stopRefresh();
                    isRefreshing = false;
                }
            }
            this.questions.clear();
            this.questions.addAll(questions);
            displayQuestions(this.questions);
        }
        if (isSubscribed()) {
            loadQuestionCount();
        }
    }

    private void stopLoadMore() {
        if (isLoadingMore) {
            mainView.stopLoadMore();
            isLoadingMore = false;
        }
    }

    final void stopRefresh() {
        if (isRefreshing) {
            mainView.stopRefresh();
            isRefreshing = false;
        }
    }

    final void refreshAndLoadMore() {
        mainView.showTostFreeTimes();
        loadMoreQuestions();
    }

    /**
     * The adapter is built once around the first list passed in. Later calls ignore their argument
     * and only notify, so callers pass this.questions after changing it in place. A null argument
     * only hides the empty view.
     */
    void displayQuestions(List<Question> questions) {
        mainView.hideNoFaq();
        if (questions != null) {
            if (adapter == null) {
                adapter = new MainGridAdapter(activity, questions);
                mainView.getXListView().setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
                mainView.getXListView().invalidate();
            }
            adapter.setItemListener(adapterListener);
        }
    }

    // 处理网络错误信息
    final void handleNetworkError() {
        // A refresh and a load-more can both be active at once, which gives one server-down toast
        // for each.
        handleNetworkError2();
        if (isRefreshing) {
            mainView.stopRefresh();
            isRefreshing = false;
            ToastUtil.showToast(activity, R.string.global_generic_server_down);
        }
        if (isLoadingMore) {
            mainView.stopLoadMore();
            isLoadingMore = false;
            ToastUtil.showToast(activity, R.string.global_generic_server_down);
        }
        // The error view appears only before any data was shown, so a later failure keeps the list
        // visible.
        if (isInitialLoad && !hasLoadedData) {
            showFaqError();
        }
    }

    /** 关闭加载对话框和加载提示 */
    final void handleNetworkError2() {
        dismissProgressDialog();
        hideFaqLoading();
    }

    /**
     * The delete button's listener receives the question to delete; the cancel button's listener
     * receives only the activity.
     */
    void showDeleteDialog(Question question) {
        new AlertDialog.Builder(activity).setTitle("确定要删除吗?").setNegativeButton("取消", new DialogCancelClickListener(this))
                .setPositiveButton("删除", new RetryDialogClickListener(this, question)).create().show();
    }

    /**
     * getParent() is non-null only when this activity is embedded in a parent, which then plays
     * the slide-up entry animation.
     */
    final void applyParentTransition() {
        Activity parent = getParent();
        if (parent != null) {
            parent.overridePendingTransition(R.anim.activity_up_in, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The first press shows a toast and records the time. A second press counted by
                // DoubleClickChecker exits the app. Returning true consumes the key either way.
                if (backPressHelper.isDoubleClick()) {
                    // Usage time is saved before the app exits.
                    AppPreferences.getInstance().setAppUseTime();
                    AppExitUtil.exitApp(activity);
                } else {
                    ToastUtil.showLong(activity, R.string.click_back_button);
                    backPressHelper.markClick();
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void releaseResources() {
        // Also unregisters the observer, so later content changes no longer reach this activity.
        BaseApplication.getInstance().cancelPendingRequests(tag);
        this.unregisterObserver();
    }

    class QuestionObserver extends ContentObserver {
        final FaqMainActivity activity = FaqMainActivity.this;

        public QuestionObserver(Handler handler) {
            super(handler);
        }

        /**
         * Marks the next result as a refresh from offset 0 with pageSize 15. It then runs
         * ObserverRefreshRunnable 100 ms later on a new Handler bound to the current thread's
         * looper.
         */
        @Override
        public void onChange(boolean selfChange) {
            needsReload = true;
            isRefreshing = true;
            pageOffset = 0;
            pageSize = 15;
            new Handler().postDelayed(new ObserverRefreshRunnable(this), 100);
            super.onChange(selfChange);
        }

    }
}
