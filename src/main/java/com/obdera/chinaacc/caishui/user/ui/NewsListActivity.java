/*
 * Shows the subscribed news list with pull-to-refresh and paged loading, and falls back to an
 * error screen or a no-subscription screen. setupContent starts the first load, and loadNews
 * queues a request tagged with the activity name. Separate listener classes feed the results back
 * through showNews, showLoadError and stopRefreshing. The refresh listener changes the paging
 * fields pageIndex, pageSize and loadingMore before each loadNews call. Opening the subscription
 * screen cancels pending requests, and coming back with result code 1 reloads the list.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.chinaacc.caishui.user.adapter.NewsAdapter;
import com.obdera.chinaacc.caishui.user.data.NewsListRequest;
import com.obdera.chinaacc.caishui.user.model.News;
import com.obdera.chinaacc.caishui.user.util.SubscribeUtils;
import com.obdera.chinaacc.caishui.user.view.LoadErrLayout;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.XListView;

import java.util.List;
import java.util.Map;

/**
 * 相关信息列表
 *
 */
public class NewsListActivity extends BaseActivity {

    /**
     * 左上角按钮 关闭页面
     */
    private Button leftButton;
    /**
     * 右上角按钮,管理 跳转到选择分类页面
     */
    private Button rightButton;

    private XListView newsListView;

    /**
     * Null until the first successful response; later responses update this adapter instead of
     * replacing it.
     */
    NewsAdapter adapter;
    /**
     * 页面上下文
     */
    private Context context;

    private LoadErrLayout loadErrLayout;

    /**
     * True when the current request is a load-more. It is passed to updateData with each response
     * after the first.
     */
    boolean loadingMore = false;

    /**
     * These paging values are sent with each request. The refresh listener resets them to 1 and
     * 20, and a load-more raises each by 20.
     */
    int pageIndex = 1;
    int pageSize = 20;

    @Override
    protected void initArguments() {
        setContentView(R.layout.news_list);
    }

    @Override
    protected void loadData() {
        context = NewsListActivity.this;
    }

    @Override
    protected void initView() {
        leftButton = (Button) findViewById(R.id.leftButton);
        rightButton = (Button) findViewById(R.id.rightButton);
        newsListView = (XListView) findViewById(R.id.news_list);
        loadErrLayout = (LoadErrLayout) findViewById(R.id.load_err);
        setupViews();
    }

    private void setupViews() {
        newsListView.setPullRefreshEnable(true);
        // Load-more starts disabled; updatePullLoad turns it on only after a response with at
        // least 20 items.
        newsListView.setPullLoadEnable(false);
        TextView activityTitle = (TextView) findViewById(R.id.titlebarTextView);
        activityTitle.setText("资讯订阅");
        rightButton.setText("管理");
    }

    @Override
    protected void bindListeners() {
        leftButton.setOnClickListener(new NewsListCloseListener(this));
        rightButton.setOnClickListener(new NewsListSubscribeListener(this));
        // The listener is registered with a key made from the number 1200 followed by the user
        // token; for example, a token abc gives the key 1200abc.
        newsListView.setRefreshListener(pullListener, new String[]{1200 + PageExtra.getToken()});
        newsListView.setOnItemClickListener(new NewsListItemClickListener(this));
    }

    /**
     * 下拉刷新监听器
     */
    private XListView.RefreshListener pullListener = new NewsListRefreshListener(this);

    @Override
    protected void setupContent() {
        // With no network, nothing is requested.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The refresh indicator starts before the subscription check, so it is also started
            // when the no-subscription prompt is shown.
            newsListView.startRefresh();
            if (SubscribeUtils.isAllUnsubscribed()) {
                // If every topic is unsubscribed, the subscribe prompt replaces the list and no
                // request is sent.
                showNoSubscribe();
            } else {
                loadNews();
            }
        } else {
            showNothing();
        }
    }

    final void loadNews() {
        // The paging values are sent as strings; with the defaults this asks for page 1 with size
        // 20.
        Map<String, String> postValues = NewsListRequest.buildParams(pageIndex + "",
                pageSize + "");
        NewsListRequest newsListRequest = new NewsListRequest(
                NewsListActivity.this, PageExtra.getToken(), postValues,
                new NewsListErrorListener(this), new NewsListResponseListener(this));
        // This tag matches the one cancelled in releaseResources, so leaving for the subscription
        // screen drops the request.
        BaseApplication.getInstance().addToRequestQueue(newsListRequest,
                "NewsListActivity");
    }

    private void showNothing() {

    }

    final void showNews(List<News> result) {
        // Load-more is enabled or disabled from this response's size before the data reaches the
        // adapter.
        updatePullLoad(result);
        if (adapter == null) {
            // The first response creates the adapter. Later responses go to updateData together
            // with the loadingMore flag.
            adapter = new NewsAdapter(context, PageExtra.getToken(), result);
            newsListView.setAdapter(adapter);
        } else {
            adapter.updateData(result, loadingMore);
        }
    }

    final void showLoadError() {
        // The full-page error appears only when nothing is listed yet. If items are already shown,
        // a warning toast is used so they stay visible.
        if (adapter == null || adapter.newsList.size() <= 0) {// 显示错误的空页面
            loadErrLayout.setRetryListener(new NewsListReloadClickListener(this));
            newsListView.setVisibility(View.GONE);
            loadErrLayout.setRetryText(R.string.news_retry_load);
            loadErrLayout.setErrText(R.string.news_load_err);
            loadErrLayout.setErrorVisible(true);// 显示加载异常的页面
        } else {
            // 显示错误的提示
            ToastHelper.showMessage(context, ToastHelper.MessageType.WARNING,
                    R.string.global_loading_error_retry);
        }
    }

    final void showContent() {// 隐藏所有异常的页面
        newsListView.setVisibility(View.VISIBLE);
        loadErrLayout.setErrorVisible(false);
        newsListView.startRefresh();
        // After the error layout is hidden, its retry button is switched to a refresh handler,
        // ready for the next time it is shown.
        loadErrLayout.setRetryListener(new NewsListRefreshClickListener(this));
    }

    private void showNoSubscribe() {
        Logger.info("NewsListActivity", "user no subcribe");
        // The no-subscription screen reuses the error layout with subscribe-prompt texts, and its
        // button gets a different listener from the one used for load errors.
        loadErrLayout.setRetryListener(new NewsListNetworkRetryListener(this));
        newsListView.setVisibility(View.GONE);
        loadErrLayout.setRetryText(R.string.news_to_subcribe);
        loadErrLayout.setErrText(R.string.news_no_subcribe);
        loadErrLayout.setErrorVisible(true);// 显示加载异常的页面
    }

    /**
     * Same as showContent without changing the retry listener; onActivityResult calls both.
     */
    private void showLoaded() {
        newsListView.setVisibility(View.VISIBLE);
        loadErrLayout.setErrorVisible(false);
        newsListView.startRefresh();
    }

    final void goSubscribe() {
        // releaseResources stops the refresh and cancels this activity's tagged requests before
        // the subscription screen opens with request code 3.
        releaseResources();
        Intent intent = new Intent(context, NewsSubscribeActivity.class);
        startActivityForResult(intent, 3);
    }

    final void stopRefreshing() {
        // Ends both the pull-refresh and load-more states; it is called after every response and
        // every error.
        newsListView.stopRefresh();
        newsListView.stopLoadMore();
    }

    final void updatePullLoad(List<News> newsItems) {
        // The threshold is the literal 20, not pageSize. A response with 20 or more items allows
        // load-more, while 19 items, an empty list or null disables it.
        if (newsItems != null && newsItems.size() >= 20) {
            newsListView.setPullLoadEnable(true);
        } else {
            newsListView.setPullLoadEnable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 triggers a reload. The subscription screen returns its resultCode
        // field on back, and that field starts at 0.
        if (resultCode == 1) {
            showLoaded();
            showContent();
            newsListView.startRefresh();
            // setupContent runs the network and subscription checks again before loading news.
            setupContent();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void releaseResources() {
        // Stops the refresh states and cancels every pending request tagged NewsListActivity.
        stopRefreshing();
        BaseApplication.getInstance().cancelPendingRequests("NewsListActivity");
    }

}
