/*
 * Course introduction page that fetches a plan for the tutorId extra and shows each of its pages
 * as a tab backed by its own WebView. initArguments shows a progress dialog and sends a Volley
 * GET, and IntroduceResponseListener and IntroduceErrorListener receive the reply. buildTabs needs
 * urls to be set first and returns at once while urls is null. Tab clicks, page progress and page
 * loading go through the Introduce* helper objects, which hold this activity and reach its package
 * fields. Back moves through the shown WebView's history before it leaves the page.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.shopping.api.CourseApi;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;
import com.obdera.lib.widget.DialogUtil;

import java.util.List;

// 课程介绍页
public class ShoppingIntroduceActivity extends BaseActivity {
    static final String TAG = ShoppingIntroduceActivity.class.getSimpleName();
    private Button backButton;
    private LinearLayout titleLayout;
    private FrameLayout contentLayout;
    ProgressBar progressBar;
    /**
     * tabs and webViews line up by index, and entry i of each carries the Integer tag i.
     */
    WebView[] webViews;
    /**
     * The WebView currently shown; onBackPressed navigates its history.
     */
    WebView currentWebView;
    TextView[] tabs;
    Handler handler;
    List<String> urls;
    private ProgressDialog progressDialog;
    Response.Listener<String> responseListener = new IntroduceResponseListener(this);
    Response.ErrorListener errorListener = new IntroduceErrorListener(this);
    View.OnClickListener tabClickListener = new IntroduceTabClickListener(this);
    WebChromeClient chromeClient = new IntroduceWebChromeClient(this);
    WebViewClient webViewClient = new IntroduceWebViewClient(this);
    private View.OnClickListener backClickListener = new IntroduceBackClickListener(this);
    private String tutorId;

    @Override
    protected void initArguments() {
        this.setContentView(R.layout.shopping_introduce);
        // The request starts during initArguments. fetchIntroduction rereads tutorId from the
        // intent itself, so it does not need loadData to have run.
        startLoading();
    }

    @Override
    protected void setupContent() {
        handler = new IntroduceHandler(this);
    }

    @Override
    protected void loadData() {
        tutorId = getIntent().getStringExtra("tutorId");
    }

    @Override
    protected void initView() {
        this.findViewById(R.id.rightButton).setVisibility(View.GONE);
        backButton = (Button) this.findViewById(R.id.leftButton);
        backButton.setVisibility(View.VISIBLE);
        titleLayout = (LinearLayout) this.findViewById(R.id.web_title);
        contentLayout = (FrameLayout) this.findViewById(R.id.web_content);
        progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
    }

    private void startLoading() {
        showProgress("正在加载,请稍后...");
        fetchIntroduction();
    }

    private void fetchIntroduction() {
        Logger.info(TAG, "获取课程介绍");
        tutorId = getIntent().getStringExtra("tutorId");
        String url = CourseApi.getRecruitPlan(tutorId);
        StringRequest request = new StringRequest(Request.Method.GET, url, responseListener, errorListener);
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * 构建标题和对应的内容区域
     */
    final void buildTabs() {
        if (urls == null) {
            return;
        }
        // One tab and one WebView are created per URL; for example, three URLs give three tabs
        // tagged 0, 1 and 2.
        int num = urls.size();
        tabs = new TextView[num];
        webViews = new WebView[num];
        // -2 is WRAP_CONTENT for both width and height, with 10-pixel margins on the left and
        // right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins(10, 0, 10, 0);
        for (int i = 0; i < num; i++) {
            tabs[i] = new TextView(this);
            tabs[i].setTextSize(20);
            tabs[i].setGravity(Gravity.CENTER_VERTICAL);
            tabs[i].setTextColor(this.getResources().getColor(R.color.gray));
            tabs[i].setBackgroundResource(R.drawable.buy_tab_bg);
            tabs[i].setOnClickListener(tabClickListener);
            webViews[i] = new WebView(this);
            titleLayout.addView(tabs[i], params);
            // Each WebView is inserted at index 0 of the frame, so later pages sit beneath earlier
            // ones.
            contentLayout.addView(webViews[i], 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            tabs[i].setTag(i);
            webViews[i].setTag(i);
            webViews[i].setWebChromeClient(chromeClient);
            webViews[i].setWebViewClient(webViewClient);
            webViews[i].loadUrl(urls.get(i));
            // Pages after the first start INVISIBLE, keeping their layout while their URLs still
            // load. The first becomes currentWebView and its tab is colored blue.
            if (i != 0) {
                webViews[i].setVisibility(View.INVISIBLE);
            } else {
                currentWebView = webViews[i];
                tabs[i].setTextColor(this.getResources().getColor(R.color.blue));
            }
        }
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(backClickListener);
    }

    @Override
    public void onBackPressed() {
        // If the shown page has history, back returns to its previous page; otherwise the activity
        // handles back as usual.
        if (currentWebView != null && currentWebView.canGoBack()) {
            currentWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    final void dismissProgress() {
        // activity is an inherited field; while it is null, neither progress helper does anything.
        if (activity != null && progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    private void showProgress(String msg) {
        if (activity != null) {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
            progressDialog = DialogUtil.createProgressDialog(this, msg);
            progressDialog.show();
        }
    }

    @Override
    protected void onStop() {
        // The dialog is dismissed on stop and the field cleared, so a later dismissProgress finds
        // nothing to cancel.
        if (progressDialog != null && activity != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onStop();
    }
}
