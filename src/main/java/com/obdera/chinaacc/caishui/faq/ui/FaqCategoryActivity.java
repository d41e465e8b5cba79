/*
 * Shows the question categories of one board, passed in as the "boardID" extra, and opens the ask
 * screen for the category the user picks. setupContent starts a CategoryLoadThread.
 * requestCategories queues a network request whose listener objects are given this activity.
 * showCategories binds a result list, and handleLoadFailure resets the UI after an error. The
 * isLoading flag marks a pull-to-refresh in progress and chooses between stopping the list's
 * refresh header and toggling the full-screen loading and error views.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.ui.ModelApplication;
import com.obdera.chinaacc.caishui.faq.adapter.CategoryAdapter;
import com.obdera.chinaacc.caishui.faq.dao.CategoryDao;
import com.obdera.chinaacc.caishui.faq.entity.Category;
import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.chinaacc.caishui.faq.request.CategoryListRequest;
import com.obdera.chinaacc.caishui.faq.util.FaqRequestBuilder;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.lib.widget.XListView;

import java.util.List;

/**
 * "提问"页面，查看所有问题类型列表，并提问
 *
 */
public class FaqCategoryActivity extends BaseUIActivity {

    XListView categoryList;
    CategoryDao categoryDao;
    List<Category> categories;
    String boardId;
    private String title;

    /**
     * True while a pull-to-refresh is under way. A request then relies on the list's refresh
     * header instead of the full-screen loader, and a failure only stops the header and shows a
     * toast.
     */
    boolean isLoading = false;
    /**
     * When true, a missing network or a failed load leaves the current content in place instead of
     * showing the error view.
     */
    boolean isOffline = false;

    protected ModelApplication app;

    Handler handler = new CategoryHandler(this);

    @Override
    protected View createBodyView() {
        return inflater.inflate(R.layout.faq_my_course_layout, null);
    }

    @Override
    protected void loadData() {
        // Both extras are read here. boardId feeds the refresh key, the request URL and the
        // Question built in openAskActivity, and title becomes the header text.
        boardId = getIntent().getStringExtra("boardID");
        title = getIntent().getStringExtra("title");
        app = ((ModelApplication) getApplicationContext());
        categoryDao = new CategoryDao(activity);
    }

    @Override
    protected void initView() {
        categoryList = (XListView) findViewById(R.id.faq_course_grid);
        categoryList.setPullRefreshEnable(true);
        categoryList.setPullLoadEnable(false);
    }

    @Override
    protected void bindListeners() {
        leftButton.setOnClickListener(new CategoryCloseClickListener(this));
        categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
        // The key is built by string concatenation, not addition: a boardId of "12" gives
        // "20000012".
        categoryList.setRefreshListener(new CategoryRefreshListener(this), new String[] { 200000 + boardId });
        this.setErrorRetryListener(new RetryClickListener(this));
    }

    @Override
    protected void setupContent() {
        hideRightButton();
        setTitleText(title);
        loadCategoriesInBackground();
    }

    /**
     * Requests the category list for boardId when online. Offline, offline mode only ends a
     * running refresh, while normal mode replaces the loader with the error view whose retry
     * listener is bound in bindListeners.
     */
    void requestCategories() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (!isLoading) {
                showLoading();
            }
            String url = new FaqRequestBuilder().buildCategoryListUrl(boardId);
            CategoryListRequest request = new CategoryListRequest(url, new CategoryResponseListener(this), new CategoryErrorListener(this), activity);
            // Queued under tag so that releaseResources can cancel it if the activity goes away
            // first.
            BaseApplication.getInstance().addToRequestQueue(request, tag);
        } else {
            if (isOffline) {
                if (isLoading) {
                    categoryList.stopRefresh();
                    isLoading = false;
                }
            } else {
                hideLoading();
                setLoadErrVisible(true);
            }
        }
    }

    /**
     * There are three cases. During a refresh, the header stops and a server-down toast appears.
     * In offline mode, only the loader is hidden so existing content stays. Otherwise the loader
     * gives way to the error view.
     */
    void handleLoadFailure() {
        if (isLoading) {
            categoryList.stopRefresh();
            ToastUtil.showToast(activity, R.string.global_generic_server_down);
            isLoading = false;
        } else {
            if (isOffline) {
                hideLoading();
            } else {
                hideLoading();
                categoryList.stopRefresh();
                setLoadErrVisible(true);
            }
        }
    }

    void loadCategoriesInBackground() {
        new CategoryLoadThread(this).start();
    }

    /**
     * Builds a new adapter on each call, replacing whatever list was shown before.
     */
    void showCategories(List<Category> categories) {
        CategoryAdapter adapter = new CategoryAdapter(activity, categories);
        categoryList.setAdapter(adapter);
    }

    /**
     * Passes a Question carrying the board and the chosen category, with type 0, to the ask
     * screen.
     */
    void openAskActivity(String categoryId, String categoryName) {
        Intent intent = new Intent(this, FaqAskPortraitActivity.class);
        Question question = new Question();
        question.setBoardId(boardId);
        question.setCategoryName(categoryName);
        question.setCategoryId(categoryId);
        intent.putExtra("question", question);
        intent.putExtra("type", 0);
        // Setting RESULT_OK now means that when this activity later finishes, its own caller also
        // receives OK.
        setResult(RESULT_OK);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result closes this screen, whatever the request code. Its caller then receives
        // the OK set in openAskActivity and can close in turn.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void releaseResources() {
        BaseApplication.getInstance().cancelPendingRequests(tag);
    }
}
