/*
 * Supplies the shared screen frame for the FAQ activities: initArguments inflates a container
 * holding a title bar (left button, title, right button), an error layout, a loading layout and a
 * FAQ loading view. It then places the subclass's createBodyView result inside frame_body.
 * Subclasses drive that frame through thin wrappers that only forward to the found views, so every
 * wrapper needs initArguments to have run first. A progress dialog is held in one field between
 * showProgressDialog and dismissProgressDialog. The keyboard helpers either post a delayed focus
 * toggle or hide the soft input for the whole window.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.view.LoadingView;
import com.obdera.chinaacc.caishui.faq.view.ProgressDialog2;
import com.obdera.chinaacc.caishui.user.view.LoadErrLayout;
import com.obdera.chinaacc.caishui.user.view.LoadingLayout;
import com.obdera.frame.activity.BaseActivity;

public abstract class BaseUIActivity extends BaseActivity {
	protected Button leftButton;
	public Button rightButton;
	protected TextView titleView;
	protected LayoutInflater inflater;
	private LoadErrLayout loadErrLayout;
	private LoadingLayout loadingLayout;
	private LoadingView faqLoadingView;
	private ProgressDialog2 progressDialog;

	/**
	 * Called once from initArguments after inflater is set, so implementations may inflate their
	 * layout with it; the returned view is added to frame_body.
	 */
	protected abstract View createBodyView();

	@Override
	protected void initArguments() {
		// Must be assigned before createBodyView runs below, since subclasses inflate their bodies
		// with this field.
		inflater = LayoutInflater.from(this);
		View container = inflater.inflate(R.layout.faq_container, null);
		setContentView(container);
		leftButton = (Button) container.findViewById(R.id.leftButton);
		titleView = (TextView) container.findViewById(R.id.titlebarTextView);
		rightButton = (Button) container.findViewById(R.id.rightButton);
		loadErrLayout = (LoadErrLayout) container
				.findViewById(R.id.LoadErrLayout);
		loadingLayout = (LoadingLayout) container
				.findViewById(R.id.LoadingLayout);
		faqLoadingView = (LoadingView) container
				.findViewById(R.id.faq_LoadingView);
		LinearLayout body = (LinearLayout) container
				.findViewById(R.id.frame_body);
		View child = createBodyView();
		body.addView(child);
	}

	/**
	 * Registers this activity as the click listener for each view. A null or empty argument list
	 * returns at once, but a null element inside the list throws NullPointerException.
	 */
	protected void setClickListeners(View... views) {
		if (views == null || views.length <= 0)
			return;
		for (View v : views) {
			v.setOnClickListener(this);
		}
	}
	
	protected void setErrorRetryListener(View.OnClickListener l) {
		loadErrLayout.setRetryListener(l);
	}
	
	public void setLoadErrVisible(boolean b) {
		loadErrLayout.setErrorVisible(b);
	}

	protected void showLoading() {
		loadingLayout.showLoading();
	}
	
	public void hideLoading() {
		loadingLayout.hideLoading();
	}
	
	protected void hideRightButton() {
		// INVISIBLE keeps the button's space in the layout, unlike GONE.
		rightButton.setVisibility(View.INVISIBLE);
	}

	protected void showRightButton() {
		rightButton.setVisibility(View.VISIBLE);
	}
	
	protected void hideLeftButton() {
		leftButton.setVisibility(View.INVISIBLE);
	}
	
	protected void setLeftButtonText(String t) {
		// Also makes the button visible, undoing an earlier hideLeftButton.
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(t);
	}

	protected void setRightButtonText(String t) {
		// Also makes the button visible, undoing an earlier hideRightButton.
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(t);
	}
	
	protected void setTitleText(String t) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(t);
	}
	
	protected void showFaqLoading() {
		faqLoadingView.showLoading();
	}
	
	protected void setFaqMessage(String message) {
		faqLoadingView.showMessage(message);
	}
	
	public void hideFaqLoading() {
		faqLoadingView.hideLoading();
	}

	protected void hideFaqMessage() {
		faqLoadingView.hideMessage();
	}
	
	protected void setFaqRetryListener(View.OnClickListener l) {
		faqLoadingView.setRetryListener(l);
	}

	/** 显示加载失败, 重试交给setFaqRetryListener设置的监听器 */
	protected void showFaqError() {
		faqLoadingView.showError();
	}

	public void showProgressDialog(String text) {
		// Does nothing when there is no activity or it is finishing; otherwise it builds a new
		// dialog on each call and sets the text after show().
		if (activity == null || isFinishing())
			return;
		progressDialog = new ProgressDialog2(activity,
				R.style.MyDialogStyle, R.layout.custom_progress_dialog);
		progressDialog.show();
		progressDialog.setMessage(text);

	}

	public void dismissProgressDialog() {
		if (activity == null || progressDialog == null || isFinishing())
			return;
		progressDialog.cancel();
		// Clearing the field after cancel makes repeat calls return early instead of cancelling
		// twice.
		progressDialog = null;
	}
	
	public void setEditFocus(boolean hasFocus, EditText edit) {
		// Runs InputMethodToggler with the given flag and field 100 ms later, on a Handler bound
		// to the calling thread's looper.
		new Handler().postDelayed(new InputMethodToggler(this, hasFocus, edit),
				100);
	}

	public void hideKeyboard() {
		// The window's own token, also while no view has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
