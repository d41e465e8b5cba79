/*
 * Lets the user manage news topic subscriptions. setupContent first binds the locally cached
 * subscriptions. Only when that list is empty does it fetch from the network with a loading bar
 * showing, or, when offline, show the error view and a toast. The request is signed with a
 * formatted time and a pkey built from that time and a configured key. Pressing back reports
 * resultCode to the calling screen before the activity finishes.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.entity.PageItem;
import com.obdera.chinaacc.caishui.app.ui.ModelApplication;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.chinaacc.caishui.user.adapter.SubjectCheckAdapter;
import com.obdera.chinaacc.caishui.user.data.SubscribeRequest;
import com.obdera.chinaacc.caishui.user.util.SubscribeUtils;
import com.obdera.chinaacc.caishui.user.view.LoadErrLayout;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相关信息订阅类别
 *
 */
public class NewsSubscribeActivity extends BaseActivity {

    /**
     * 左上角按钮 关闭页面
     */
    private Button leftButton;
    private LoadErrLayout loadErrLayout;
    /**
     * 页面上下文
     */
    private Context context;
    private ListView subscribeList;
    private SubjectCheckAdapter adapter;
    /**
     * 应用程序
     */
    private ModelApplication app;
    /**
     * Starts empty and is replaced by the cached list when setupContent runs.
     */
    List<PageItem> subscribes;

    @Override
    protected void initArguments() {
        setContentView(R.layout.news_subscribe);
    }

    @Override
    protected void loadData() {
        context = NewsSubscribeActivity.this;
        app = (ModelApplication) this.getApplication();
        subscribes = new ArrayList<PageItem>();
    }

    @Override
    protected void initView() {
        loadErrLayout = (LoadErrLayout) findViewById(R.id.load_err);
        leftButton = (Button) findViewById(R.id.leftButton);
        findViewById(R.id.rightButton).setVisibility(View.GONE);
        subscribeList = (ListView) findViewById(R.id.subscribe_list);
        TextView activityTitle = (TextView) findViewById(R.id.titlebarTextView);
        activityTitle.setText("管理资讯订阅");
    }

    @Override
    protected void bindListeners() {
        leftButton.setOnClickListener(new NewsSubscribeDoneClickListener(this));
        // The error view's retry button gets the save listener.
        loadErrLayout.setRetryListener(new NewsSubscribeSaveClickListener(this));
    }

    /**
     * The list screen reloads only when this value is 1; it starts at 0.
     */
    int resultCode = 0;

    @Override
    protected void setupContent() {
        // 尝试读取本地缓存的订阅
        if (!loadLocalSubscribes()) {
            // 本地缓存为空，则从网络请求
            if (NetworkUtil.isNetworkAvailable(context)) {
                // The loading bar is shown before the request is queued.
                showLoading();
                requestSubscribes();
            } else {
                // Offline with an empty cache, the list and its top divider are hidden and the
                // error view is shown.
                showError();
                ToastHelper.showMessage(context, ToastHelper.MessageType.WARNING, R.string.global_no_internet);
            }
        }
    }

    private boolean loadLocalSubscribes() {
        subscribes = SubscribeUtils.loadLocalSubscribes();
        // The adapter is bound even when the cache is empty, so the list view always gets an
        // adapter. The return value tells setupContent whether to go to the network.
        bindAdapter();
        return subscribes.size() > 0;
    }

    @Override
    protected void releaseResources() {
        BaseApplication.getInstance().cancelPendingRequests("NewsSubscribeActivity");
    }

    final void requestSubscribes() {
        String time = DateUtil.formatDate(new Date());
        // The same time string is sent as time and also starts the text passed to encrypt, so pkey
        // changes whenever the formatted time changes.
        String pkey = EncryptUtil.encrypt(time + AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
        Map<String, String> postValues = new HashMap<String, String>();
        postValues.put("time", time);
        postValues.put("pkey", pkey);
        SubscribeRequest request = new SubscribeRequest(postValues, new NewsSubscribeErrorListener(this),
                new NewsSubscribeListListener(this));
        // Tagged with the activity name so that releaseResources can cancel it.
        BaseApplication.getInstance().addToRequestQueue(request, "NewsSubscribeActivity");
    }

    final void bindAdapter() {
        // Each call creates a new adapter over the current subscribes list and attaches the topic
        // check listener to it again.
        adapter = new SubjectCheckAdapter(this, subscribes, PageExtra.getToken());
        adapter.setOnItemCheckListener(new NewsSubscribeTopicCheckListener(this));
        subscribeList.setAdapter(adapter);
    }

    final void showError() {
        // Hides the list and the divider above it and shows the error layout; showList reverses
        // all three.
        loadErrLayout.setErrorVisible(true);
        subscribeList.setVisibility(View.GONE);
        findViewById(R.id.driver_line_top).setVisibility(View.GONE);
    }

    final void showList() {
        loadErrLayout.setErrorVisible(false);
        subscribeList.setVisibility(View.VISIBLE);
        findViewById(R.id.driver_line_top).setVisibility(View.VISIBLE);
    }

    final void showLoading() {
        findViewById(R.id.loading_bar).setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        findViewById(R.id.loading_bar).setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set before finish so the caller's onActivityResult receives
            // resultCode. The key event is still passed to the superclass afterwards.
            setResult(resultCode, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
