package com.obdera.chinaacc.caishui.user.ui.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.view.BaseRelative;
import com.obdera.chinaacc.caishui.user.adapter.ChatAdapter;
import com.obdera.chinaacc.caishui.user.util.BitmapManager;
import com.obdera.chinaacc.caishui.user.view.ChatListView;

/**
 * Chat screen view that inflates the chat layout into this container. It exposes the list, the
 * input box, the submit button and the customer-service placeholder to the activity.
 * Pull-to-refresh and load-more start disabled, and the list starts scrolled to its end. Callers
 * attach behaviour through the setters, and each one forwards to the matching child view.
 */
public class ChatMsgView extends BaseRelative {
	private ChatListView chatListView;
	private View rootView;
	private LinearLayout submitButton;
	private EditText inputEdit;
	private LinearLayout answerServiceLayout;
	private ImageView servicePortrait;

	public ChatMsgView(Context context) {
		super(context);

	}

	@Override
	protected void initView(Context context) {
		// The layout is added before initViews runs, because findViewById only searches views
		// already attached to this container.
		rootView = View.inflate(context, R.layout.chat_msg_layout, null);
		addView(rootView);
		initViews();
	}

	private void initViews() {
		// Must be assigned before the next two calls, since the overridden setters below forward
		// to chatListView.
		chatListView = (ChatListView) findViewById(R.id.chat_question_answer_lv);
		setPullRefreshEnable(false);
		setPullLoadEnable(false);
		scrollToBottom();
		submitButton = (LinearLayout) findViewById(R.id.submit);
		inputEdit = (EditText) findViewById(R.id.input);
		answerServiceLayout = (LinearLayout) findViewById(R.id.answer_service);
		servicePortrait = (ImageView) findViewById(R.id.head_portrait_service);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// Overridden so the listener goes to the submit button only; a click on the container
		// itself gets no listener.
		submitButton.setOnClickListener(listener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		chatListView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(ChatListView.ScrollListener listener) {
		chatListView.setOnScrollListener(listener);
	}

	public void setLoadMoreListener(ChatListView.LoadMoreListener listener,
			final int mInitialCount) {
		// mInitialCount is forwarded unchanged to ChatListView.
		chatListView.setLoadMoreListener(listener, mInitialCount);
	}

	public String getContent() {
		// Leading and trailing spaces are trimmed, so input of only spaces reads as empty text.
		return inputEdit.getText().toString().trim();
	}

	public void clearInput() {
		inputEdit.setText("");
	}

	public void stopRefresh() {
		chatListView.stopRefresh();
	}

	@Override
	public void setPullRefreshEnable(boolean enable) {
		chatListView.setPullRefreshEnable(enable);
	}

	@Override
	public void setPullLoadEnable(boolean enable) {
		chatListView.setPullLoadEnable(enable);// 上拉刷新
	}

	public void setAdapter(ChatAdapter chatAdapter) {
		chatListView.setAdapter(chatAdapter);

	}

	/** 没有留言时显示客服的占位 */
	public void showEmptyView() {
		setServicePortrait();
		showAnswerService();
	}

	public void hideAnswerService() {
		hide(answerServiceLayout);
	}

	public void showAnswerService() {
		show(answerServiceLayout);

	}

	/**
	 * Each call decodes the drawable again and rounds it through BitmapManager before showing it.
	 */
	public void setServicePortrait() {
		Bitmap roundBitmap;
		Bitmap bt = BitmapFactory.decodeResource(getResources(),
				R.drawable.me_img_kehead);
		roundBitmap = BitmapManager.getInstance().toRoundBitmap(bt);
		servicePortrait.setImageBitmap(roundBitmap);
	}

	public void scrollToBottom() {
		// Selecting the last index scrolls the list to its newest row.
		chatListView.setSelection(chatListView.getCount() - 1);
	}
}
