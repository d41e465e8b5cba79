/*
 * Shows the page named by the "url" intent extra in a WebView. The title bar's right button is
 * hidden and its left button closes the screen. initView reads the url stored by loadData, so it
 * expects loadData to have run first.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.frame.activity.BaseActivity;

/**
 * webView 浏览界面
 */
public class WebViewActivity extends BaseActivity {
	private WebView webView;

	private Button backButton;
	private String url;

	@Override
	protected void initArguments() {
		setContentView(R.layout.home_webview_layout);
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
	}

	@Override
	protected void initView() {
		TextView titletextView = (TextView) findViewById(R.id.titlebarTextView);
		View setButton = findViewById(R.id.rightButton);
		setButton.setVisibility(View.GONE);

	   	backButton = (Button) findViewById(R.id.leftButton);
	   	backButton.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.webview);

		// A missing extra leaves the WebView empty.
		if (url != null) {
			if (!url.contains("http://") && !url.contains("https://")) {
				url = "http://" + url;
			}
			webView.loadUrl(url);
		}
		titletextView.setText(R.string.site_name);
	}

	@Override
	protected void setupContent() {

	}

	@Override
	protected void releaseResources() {

	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(new WebViewCloseListener(this));
	}
}
