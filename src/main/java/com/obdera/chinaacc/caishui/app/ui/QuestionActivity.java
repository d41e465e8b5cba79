/*
 * Shows a help page in a WebView. The launching intent supplies the page address ("page") and the
 * title ("title"). initView configures the WebView with JavaScript on, no saved form data or
 * passwords, zoom support and no cache. onCreate then reads the extras, loads the page and sets
 * the title. The back button closes the screen through QuestionCloseClickListener.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.frame.activity.BaseActivity;

/**
 * 常见问题Activity
 * 
 * 
 */
public class QuestionActivity extends BaseActivity {

	/**
	 * webView
	 */
	private WebView webView;
	private Button leftButton;
	private TextView titleBarText;
	private String pageUrl;
	private String pageTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// webView and titleBarText are assigned only in initView, so these lines rely on that
		// having run inside super.onCreate.
		readIntentExtras();
		webView.loadUrl(pageUrl);
		titleBarText.setText(pageTitle);

	}

	private void readIntentExtras() {
		// getExtras returns null when the intent has no extras, so callers must always supply
		// them; a missing key leaves the URL or title null.
		Bundle data = getIntent().getExtras();
		pageUrl = data.getString("page");
		pageTitle = data.getString("title");
	}

	/**
	 * 设置布局
	 */
	@Override
	protected void initArguments() {
		setContentView(R.layout.setting_question);
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void loadData() {

	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {

		titleBarText = ((TextView) findViewById(R.id.titlebarTextView));
		leftButton = ((Button) findViewById(R.id.leftButton));
		findViewById(R.id.rightButton).setVisibility(View.GONE);
		leftButton.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled, so scripts in the loaded help page run.
		webSettings.setJavaScriptEnabled(true);// 支持javascript
		webSettings.setSaveFormData(false);// 不保存表单数据
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// LOAD_NO_CACHE fetches the page from the network every time, so the help content is
		// always current but needs a connection to load.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

	}

	/**
	 * 注册监听器
	 */
	@Override
	protected void bindListeners() {
		leftButton.setOnClickListener(new QuestionCloseClickListener(this));
	}

	/**
	 * 设置activity内容,填充数据
	 */
	@Override
	protected void setupContent() {

	}

	/**
	 * 释放资源
	 */
	@Override
	protected void releaseResources() {
	}

}
