/*
 * Customer-service chat screen. loadData prepares the preference store, a ChatMsgRequest bound to
 * the current token and user name, the paging values and the avatar cache path, and it registers a
 * ContentObserver on the chat insert URI. setupContent shows the loading view and, when online,
 * calls loadChatPage with a value chosen from the unread count passed in the intent. Results come
 * back through the listener objects created in the fields, which are given this activity and can
 * call loadHistory and bindAdapter. releaseResources unregisters the observer and cancels requests
 * tagged with this class's simple name.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.faq.ui.BaseUIActivity;
import com.obdera.chinaacc.caishui.user.adapter.ChatAdapter;
import com.obdera.chinaacc.caishui.user.database.NewsDao;
import com.obdera.chinaacc.caishui.user.model.Question;
import com.obdera.chinaacc.caishui.user.ui.support.ChatMsgRequest;
import com.obdera.chinaacc.caishui.user.ui.support.ChatMsgRequest.ChatListListener;
import com.obdera.chinaacc.caishui.user.ui.support.ChatMsgRequest.LoadListener;
import com.obdera.chinaacc.caishui.user.ui.support.ChatMsgView;
import com.obdera.chinaacc.caishui.user.util.BitmapManager;
import com.obdera.chinaacc.caishui.user.view.ChatListView.LoadMoreListener;
import com.obdera.chinaacc.caishui.user.view.ChatListView.ScrollListener;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 与客服聊天界面
 * 
 */
@SuppressLint("HandlerLeak")
public class ChatMsgActivity extends BaseUIActivity {
	final static String logTag = ChatMsgActivity.class.getSimpleName();
	private ChatAdapter chatAdapter;
	List<Question> historyMessages;
	private AppPreferences chatDataManager;
	private String pageKey;
	/** 聊天内容的监听 */
	private ChatChangeObserver chatObserver;
	/** 当前用户的历史問答内容 */
	ChatMsgView chatListView;
	private String historyCount;
	/** 会话号 */
	String sessionKey;
	/** 头像缓存文件的路径 */
	String historyJson;
	 /**
	  * These are static, so every instance of this class shares them; loadData resets them to 0
	  * and 15 on each creation.
	  */
	 static int pageSize;
	 static int pageIndex;

	ChatMsgRequest historyFetcher;

	/**
	 * Each callback and click listener is given this activity in its constructor, so all of them
	 * are created together with the instance.
	 */
	LoadListener fetchCallback = new ChatMsgCallback(this);
	ChatListListener refreshCallback = new ChatMsgPageLoadListener(this);
	List<Question> pendingMessages = new ArrayList<Question>();
	boolean requestPending = false;
	boolean refreshing = false;
	/** 头部的点击事件 */
	private OnClickListener historyClickListener = new ChatMsgHistoryClickListener(this);

	/** 加载失败后的重试事件 */
	private OnClickListener rightClickListener = new ChatMsgToggleClickListener(this);
	/** 关闭按钮事件 */
	private OnClickListener backClickListener = new ChatMsgCloseClickListener(this);
	/** 列表的点击事件 */
	private OnClickListener listClickListener = new ChatMsgSendClickListener(this);
	/** 列表项的点击事件 */
	private OnItemClickListener itemClickListener = new ChatMsgItemClickListener(this);
	/** 滑动事件 */
	private ScrollListener scrollListener = new ChatMsgScrollListener(this);
	/** 刷新事件 */
	private LoadMoreListener loadMoreListener = new ChatMsgRefreshListener(this);

	@Override
	protected View createBodyView() {
		chatListView = new ChatMsgView(this);
		return chatListView;
	}

	@Override
	protected void loadData() {
		// chatDataManager数据管理，
		chatDataManager = AppPreferences.getInstance();
		pageKey = PageExtra.getToken();
		// 本地数据库的内容监听
		chatObserver = new ChatChangeObserver(new Handler());
		// notifyForDescendants is true, so changes under sub-URIs of chatInsertUri also reach
		// onChange; the matching unregister is in releaseResources.
		getContentResolver().registerContentObserver(NewsDao.chatInsertUri, true, chatObserver);
		historyFetcher = new ChatMsgRequest(activity, PageExtra.getToken(), PageExtra.getUserName());

		// Offset 0, step 15: after a failed refresh, loadHistory subtracts pageSize, so an index
		// of 15 goes back to 0.
		pageIndex = 0;
		pageSize = 15;
		// 获取头像
		historyJson = BitmapManager.getInstance().getCacheFile(chatDataManager.getImageUrl(pageKey), activity).toString();
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void bindListeners() {
		// 返回
		leftButton.setOnClickListener(backClickListener);
		// 历史
		rightButton.setOnClickListener(historyClickListener);
		chatListView.setOnClickListener(listClickListener);
		chatListView.setOnItemClickListener(itemClickListener);
		chatListView.setOnScrollListener(scrollListener);
		chatListView.setLoadMoreListener(loadMoreListener, 111);

		setErrorRetryListener(rightClickListener);

	}

	@Override
	protected void setupContent() {

		setTitleText("留言咨询");
		setRightButtonText("历史");
		rightButton.setClickable(false);
		showLoading();
		historyCount = getIntent().getStringExtra("count");
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// A non-null count other than "0" leads to loadChatPage(100), and a missing or "0"
			// count leads to loadChatPage(300); for example, count "3" gives 100. The load
			// listener is attached after the call is issued.
			if (!"0".equals(historyCount) && historyCount != null) {
				historyFetcher.loadChatPage(100);
			} else {
				historyFetcher.loadChatPage(300);
			}
			historyFetcher.setLoadListener(fetchCallback);
		} else {
			// Offline, refreshing is still false here, so loadHistory shows the error view.
			loadHistory();
		}
		// initListener replaces the inherited uiHandler with a ChatMsgHandler tied to this
		// activity.
		initListener();
	}

	@Override
	protected void releaseResources() {
		if (chatObserver != null) {
			getContentResolver().unregisterContentObserver(chatObserver);
			chatObserver = null;
		}
		// Cancels by the same tag that CustomerActivity and ChatMsgHistoryActivity also use.
		BaseApplication.getInstance().cancelPendingRequests(logTag);

	}

	private void initListener() {
		uiHandler = new ChatMsgHandler(this);
	}

	/**
	 * 加载聊天历史记录
	 */
	final void loadHistory() {
		// When refreshing is set, the pull-refresh is stopped, the offset it moved on goes back, so
		// the next pull asks for the same page, and a toast is shown. The flag
		// is cleared, so the next call takes the other branch, which swaps the loading view for
		// the error view.
		if (refreshing) {
			chatListView.stopRefresh();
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
	void bindAdapter(List<Question> historyMessages, String avatarUrl, int messageId) {
		// 实例化
		chatAdapter = new ChatAdapter(activity, historyMessages, avatarUrl, messageId);
		// 加载适配器
		chatListView.setAdapter(chatAdapter);
	}

	/**
	 * 监听数据库改变
	 * 
	 */
	class ChatChangeObserver extends ContentObserver {

		/**
		 * Exposes the outer activity as a field to code that only holds this observer.
		 */
		final ChatMsgActivity chatActivity = ChatMsgActivity.this;

		/**
		 * onChange is delivered through this Handler, which loadData creates on the thread that
		 * runs it.
		 */
		public ChatChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// 延迟一秒
			new Handler().postDelayed(new ChatMsgDelayedScrollTask(this), 1000L);

			super.onChange(selfChange);
		}

	}

}
