/*
 * Collects user feedback: a message box that takes focus and raises the soft keyboard as soon as
 * the view is built, and an optional phone box. The title bar back and "提交" buttons are handled by
 * separate listener classes that receive this activity. The package-private edit fields and
 * strings, together with the QQ-number check, are reachable from those listeners in the same
 * package.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.lib.util.StringUtil;

import java.util.regex.Pattern;

public class FeedbackActivity extends BaseActivity {
	private TextView titleBarText;
	private Button leftButton;
	private Button rightButton;
	/**
	 * These fields are package-private and not written by any method shown here; phone and message
	 * stay null until something outside this class fills them.
	 */
	EditText phoneEdit;
	EditText messageEdit;
	String phone;
	String message;

	/**
	 * 设置布局
	 */
	@Override
	protected void initArguments() {
		setContentView(R.layout.setting_feedback);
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
		titleBarText.setText("意见反馈");
		leftButton = ((Button) findViewById(R.id.leftButton));
		leftButton.setVisibility(View.VISIBLE);
		messageEdit = (EditText) findViewById(R.id.feedbackMessageEditText);
		// The field is made focusable both normally and in touch mode, so requestFocus succeeds on
		// touch devices and the keyboard opens on this box instead of the phone box.
		messageEdit.setFocusable(true);
		messageEdit.setFocusableInTouchMode(true);
		messageEdit.requestFocus();
		// showSoftInput with flags 0 asks the input method to open at once, so the user can start
		// typing without tapping the field.
		InputMethodManager inputManager = (InputMethodManager) messageEdit
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(messageEdit, 0);
		// The right title button is repurposed as the submit button. Its handler,
		// FeedbackSubmitClickListener, is bound in bindListeners.
		rightButton = (Button) findViewById(R.id.rightButton);
		rightButton.setText("提交");
		rightButton.setVisibility(View.VISIBLE);
		phoneEdit = (EditText) findViewById(R.id.feedbackPhoneEditText);
	}

	/**
	 * 注册监听器
	 */
	@Override
	protected void bindListeners() {
		leftButton.setOnClickListener(new FeedbackBackClickListener(this));
		rightButton.setOnClickListener(new FeedbackSubmitClickListener(this));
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

	/**
	 * Accepts a non-empty string of 5 to 10 digits that does not start with zero. For example,
	 * "12345" passes, "01234" fails on the leading zero, "1234" is too short, and "12345678901"
	 * (11 characters) is too long. The empty check comes first, which also shields isDigitsOnly
	 * from an empty string.
	 */
	final boolean isValidQq(String qq) {
		return StringUtil.isNotEmpty(qq) && qq.length() >= 5
				&& qq.length() <= 10 && !qq.startsWith("0")
				&& this.isDigitsOnly(qq);
	}

	/**
	 * The pattern uses "*", so matches() returns true for an empty string as well as for any run
	 * of ASCII digits. A null argument would make the matcher throw.
	 */
	public boolean isDigitsOnly(String str) {
		return Pattern.compile("[0-9]*").matcher(str).matches();
	}

}
