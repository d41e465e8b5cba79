/*
 * Customer-service home screen. It shows a CustomerView that sends its clicks to this activity,
 * and onClick opens the chat screen or places a call to one of two phone numbers. On every resume
 * while online it calls loadChatPage(500), with a listener created from this activity. The unread
 * count in historyCount goes to ChatMsgActivity as the "count" extra and is then cleared both on
 * screen and in the stored preferences.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.user.ui.support.ChatMsgRequest;
import com.obdera.chinaacc.caishui.user.ui.support.ChatMsgRequest.LoadListener;
import com.obdera.chinaacc.caishui.user.ui.support.ChatMsgRequest.UnreadListener;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.chinaacc.caishui.user.view.Circle;
import com.obdera.chinaacc.caishui.user.view.CustomerView;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.util.NetworkUtil;

/**
 * 客服界面
 * 
 */
public class CustomerActivity extends BaseInjectActivity  {
	AppPreferences dataStore;
	/** 当前的展示界面 */
	CustomerView customerView;
	/** 请求数据的访问类 */
	ChatMsgRequest chatFetcher;
	/** 回调方法，未读留言数目的获取 */
	UnreadListener refreshCallback = new CustomerStatusCallback(this);

	private LoadListener fetchCallback = new CustomerTimeCallback(this);
	/** 未读留言数目 */
	String historyCount;
	final static String logTag = ChatMsgActivity.class.getSimpleName();

	@Override
	protected BaseView createContentView() {
		customerView = new CustomerView();
		return customerView;
	}

	@Override
	protected void bindListeners() {
        customerView.setCircleMode(Circle.DEFAULT_MODE);
		// The view's clicks arrive in onClick below.
		customerView.setClickListener(this);
	}
	/** 点击事件 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		Intent intent;
		if (id == R.id.msg_detail) {
			// Opening chat passes the current historyCount, then blanks the unread label and saves
			// an empty count under the current token. Offline, only a toast is shown and nothing
			// is cleared.
			if (NetworkUtil.isNetworkAvailable(activity)) {
				intent = new Intent(activity,
						ChatMsgActivity.class);
				intent.putExtra("count", historyCount);
				startActivity(intent);
				customerView.setUnreadText("");
				dataStore.saveChatCount(PageExtra.getToken(), "");
			} else {
				showResToast(R.string.global_no_internet);
			}
		} else if (id == R.id.phone_layout1) {
			dialPhone(Uri.parse("tel:"
					+ activity.getString(R.string.customer_phone_num1)));

		} else if (id == R.id.leftButton) {
			finish();
		} else if (id == R.id.phone_layout2) {
			dialPhone(Uri.parse("tel:"
					+ activity.getString(R.string.customer_phone_num2)));

		}

	}

	/** 拨打电话 */
	private void dialPhone(Uri telephone) {
		// ACTION_CALL places the call directly instead of opening the dialer, which Android allows
		// only with the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, telephone);
		startActivity(intent);
	}

	 @Override
	protected void loadData() {
		super.loadData();
		// dataStore数据管理，
		dataStore = AppPreferences.getInstance();
		chatFetcher = new ChatMsgRequest(activity,
				PageExtra.getToken(), PageExtra.getUserName());
	}

	@Override
	protected void setupContent() {
		super.setupContent();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// Runs on each resume, so coming back from the chat screen requests again; the
			// listener is attached after the call.
			chatFetcher.loadChatPage(500);
			chatFetcher.setLoadListener(fetchCallback);
		} else {
			showResToast(R.string.global_no_internet);
		}
	}
	

	@Override
	protected void releaseResources() {
		super.releaseResources();
		BaseApplication.getInstance().cancelPendingRequests(logTag);
	}

}
