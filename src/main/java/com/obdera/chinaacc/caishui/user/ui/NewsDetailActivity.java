/*
 * Shows one news item passed in as the serializable "NEWS" extra. The layout is set in
 * initArguments and the item is read in loadData. initView then finds the views and binds the
 * title, the summary and the item's URL into a JavaScript-enabled WebView with the page and chrome
 * clients created from this activity. setupContent starts a looping loading animation, which
 * stopLoading hides and stops. An open share popup is closed by the back key or on release.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.model.News;
import com.obdera.chinaacc.caishui.user.view.SharePopupWindow;
import com.obdera.frame.activity.BaseActivity;

public class NewsDetailActivity extends BaseActivity {
	private Button backButton;
	private Button shareButton;
	private WebView webView;
	News newsItem;
	SharePopupWindow dialog;
	private ImageView loadingBar;
	/** 页面加载监听 */
	private WebViewClient pageClient = new NewsDetailWebViewClient(this);
	private WebChromeClient chromeClient = new NewsDetailChromeClient(this);

	@Override
	protected void initArguments() {
		setContentView(R.layout.news_detail);
	}

	@Override
	protected void loadData() {
		newsItem = (News) getIntent().getSerializableExtra("NEWS");
	}

	@Override
	protected void initView() {
		backButton = (Button) findViewById(R.id.leftButton);
		shareButton = (Button) findViewById(R.id.rightButton);
		webView = (WebView) findViewById(R.id.news_web);
		loadingBar = (ImageView) findViewById(R.id.loading_bar);
		bindNews();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void bindNews() {
		shareButton.setText("分享");
		TextView titleTv = (TextView) findViewById(R.id.news_title);
		titleTv.setText(newsItem.getTitle());
		TextView timeTv = (TextView) findViewById(R.id.time);
		timeTv.setText(newsItem.getImageUrl());
		TextView summaryTV = (TextView) findViewById(R.id.titlebarTextView);
		summaryTV.setText(newsItem.getSummary());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.loadUrl(newsItem.getUrl());
		webView.setWebViewClient(pageClient);
		webView.setWebChromeClient(chromeClient);
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(new NewsDetailCloseListener(this));
		shareButton.setOnClickListener(new NewsDetailShareListener(this));
	}

	@Override
	protected void setupContent() {
		startLoading();
	}

	@Override
	protected void releaseResources() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	final void startLoading() {
		// 动画图片设置为可见，进行播放
		loadingBar.setVisibility(View.VISIBLE);
		AnimationDrawable ad = (AnimationDrawable) loadingBar.getDrawable();
		// The start is posted through the view rather than called directly, because an
		// AnimationDrawable started before its view is attached to a window may not animate.
		loadingBar.post(new AnimationStarter(this, ad));
	}

	final void stopLoading() {
		// 隐藏动画
		loadingBar.setVisibility(View.GONE);
		// Looks up R.id.loading_bar again, which is the same view held in loadingBar.
		AnimationDrawable ad = (AnimationDrawable) ((ImageView) findViewById(R.id.loading_bar))
				.getDrawable();
		ad.stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the share popup is open, back only closes it and returns false, so the activity
		// stays.
		if (keyCode == KeyEvent.KEYCODE_BACK && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
