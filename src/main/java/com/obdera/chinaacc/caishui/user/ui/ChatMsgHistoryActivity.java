/*
 * Read-only chat history screen. It inflates the shared chat layout, hides the question area and
 * turns off pull refresh and load-more on the list. When online it calls loadChatPage(400) once,
 * with a listener created from this activity. Results feed bindAdapter, which builds the
 * ChatAdapter on the first call and only notifies it afterwards. Failures go to loadHistory, which
 * either stops a refresh or shows the error view. Paging values are static, as in the live chat
 * screen, but they live in this class's own fields.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.faq.ui.BaseUIActivity;
import com.obdera.chinaacc.caishui.user.adapter.ChatAdapter;
import com.obdera.chinaacc.caishui.user.model.Question;
import com.obdera.chinaacc.caishui.user.ui.support.ChatMsgRequest;
import com.obdera.chinaacc.caishui.user.ui.support.ChatMsgRequest.ChatListListener;
import com.obdera.chinaacc.caishui.user.ui.support.ChatMsgRequest.LoadListener;
import com.obdera.chinaacc.caishui.user.util.BitmapManager;
import com.obdera.chinaacc.caishui.user.view.ChatListView;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgHistoryActivity extends BaseUIActivity {
	/**
	 * This tag is ChatMsgActivity's simple name, so releaseResources cancels requests under the
	 * same tag that the live chat and customer screens use.
	 */
	private static final String logTag = ChatMsgActivity.class
			.getSimpleName();
	private RelativeLayout questionLayout;
	LinearLayout answerLayout;

	/**
	 * Starts as an empty list, never null.
	 */
	List<Question> historyMessages = new ArrayList<Question>();

	ImageView avatarView;
	/** 当前用户的历史問答内容 */
	ChatListView historyList;
	boolean refreshing = false;
	TextView answerText;
	private ChatAdapter historyAdapter;
	private AppPreferences dataStore;
	private String pageKey;
	ChatMsgRequest historyFetcher;
	String historyJson;
	static int pageSize;
	static int pageIndex;

	private LoadListener fetchCallback = new ChatMsgHistoryCallback(this);

	ChatListListener refreshCallback = new ChatMsgHistoryPageLoadListener(this);
	/** 加载失败后的重试事件 */
	private OnClickListener backClickListener = new ChatMsgHistoryToggleClickListener(
			this);
	/** 左侧按钮事件 */
	private OnClickListener retryClickListener = new ChatMsgHistoryCloseClickListener(
			this);
	/** 加载更多事件 */
	private ChatListView.LoadMoreListener scrollListener = new ChatMsgHistoryRefreshListener(
			this);
	@Override
	protected View createBodyView() {
		View view = inflater.inflate(R.layout.chat_msg_layout, null);
		return view;
	}

	@Override
	protected void loadData() {
		// 数据管理
		dataStore = AppPreferences.getInstance();
		pageKey = PageExtra.getToken();
		historyFetcher = new ChatMsgRequest(activity,
				PageExtra.getToken(), PageExtra.getUserName());
		pageIndex = 0;
		pageSize = 15;
		// 获取头像
		historyJson =BitmapManager.getInstance()
				.getCacheFile(dataStore.getImageUrl(pageKey), activity).toString();
	}

	@Override
	protected void initView() {
		// 初始化UI控件
		historyList = (ChatListView) findViewById(R.id.chat_question_answer_lv);
		historyList.setPullRefreshEnable(false);
		historyList.setPullLoadEnable(false);
		historyList.setSelection(historyList.getCount() - 1);
		questionLayout = (RelativeLayout) findViewById(R.id.ll_que);
		// The question area of the shared chat layout is hidden on this screen.
		questionLayout.setVisibility(View.GONE);
		answerLayout = (LinearLayout) findViewById(R.id.answer_service);
		avatarView = (ImageView) findViewById(R.id.head_portrait_service);
		answerText = (TextView) findViewById(R.id.tv_chatcontent_service);
	}

	@Override
	protected void bindListeners() {
		leftButton.setOnClickListener(retryClickListener);
		historyList.setLoadMoreListener(scrollListener, 111);
		setErrorRetryListener(backClickListener);
	}

	@Override
	protected void setupContent() {
		setTitleText("历史消息");
		hideRightButton();
		showLoading();
		loadMessages();
	}

	/**
	 * Sends the request only when a network is available; otherwise it goes straight to
	 * loadHistory, which shows the error view while refreshing is false.
	 */
	final void loadMessages() {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			historyFetcher.loadChatPage(400);
			// The listener is attached after the call, in the same order as the live chat screen.
			historyFetcher.setLoadListener(fetchCallback);
		} else {
			loadHistory();
		}
	}

	final void loadHistory() {
		// Same flag rule as ChatMsgActivity: a failed refresh stops the pull header.
		if (refreshing) {
			historyList.stopRefresh();
			// The refresh moved the offset on; it goes back so the next pull asks for the same page.
			pageIndex -= pageSize;
			refreshing = false;
			ToastUtil.showToast(activity, R.string.user_customer_history_fault);
		} else {
			hideLoading();
			setLoadErrVisible(true);
		}
	}

	/***
	 * 实例化适配器，再刷新
	 */
	void bindAdapter(List<Question> historyMessages, String avatarUrl,
			int messageId) {
		// The first call creates and attaches the adapter from the list passed in. Later calls
		// ignore all three arguments and only call notifyDataSetChanged on the existing adapter.
		if (historyAdapter == null) {
			historyAdapter = new ChatAdapter(activity, historyMessages, avatarUrl,
					messageId);
			historyList.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void releaseResources() {
		BaseApplication.getInstance().cancelPendingRequests(logTag);
	}
}
