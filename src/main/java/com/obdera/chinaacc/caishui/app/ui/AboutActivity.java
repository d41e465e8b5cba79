/*
 * Shows a static "about" screen: the title bar reads "关于我们", the back button is shown and the
 * right button is hidden, and two text views get the site name resource and the installed version
 * name. initView fills the widgets and bindListeners attaches the close handler to the left
 * button, so initView must have run first. The other lifecycle hooks are empty.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.lib.util.DeviceInfo;

public class AboutActivity extends BaseActivity {
	
	private Button leftButton;
	private TextView aboutText;
	private TextView versionText;
	private TextView titleBarText;

	/**
	 * 设置布局
	 */
	@Override
	protected void initArguments() {
		setContentView(R.layout.setting_about);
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
		aboutText = (TextView) findViewById(R.id.about_text1);
		titleBarText = ((TextView) findViewById(R.id.titlebarTextView));
		leftButton = ((Button) findViewById(R.id.leftButton));
		leftButton.setVisibility(View.VISIBLE);
		versionText = ((TextView) findViewById(R.id.version_code));
		// The shared title bar layout carries a right button, and this screen has no action for
		// it, so it is removed from the layout entirely.
		findViewById(R.id.rightButton).setVisibility(View.GONE);
		titleBarText.setText("关于我们");
		// 设置文字
		String CurVersion = DeviceInfo.getVersionName(this);
		aboutText.setText(R.string.site_name);
		versionText.setText(CurVersion);
	}

	/**
	 * 注册监听器
	 */
	@Override
	protected void bindListeners() {	
		// AboutCloseListener receives this activity, so it can act on the screen when the back
		// button is tapped.
		leftButton.setOnClickListener(new AboutCloseListener(this));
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
