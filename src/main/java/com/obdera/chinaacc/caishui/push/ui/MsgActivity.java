/*
 * Lists the stored push messages. On every resume it reloads them through MessageDao and binds
 * them to a MessageAdapter, then marks them all read; when there are none, it shows a warning
 * toast and empties the list.
 */
package com.obdera.chinaacc.caishui.push.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.chinaacc.caishui.push.adapter.MessageAdapter;
import com.obdera.chinaacc.caishui.push.db.MessageDao;
import com.obdera.chinaacc.caishui.push.entity.PushMessage;
import com.obdera.frame.activity.BaseActivity;

import java.util.List;

public class MsgActivity extends BaseActivity {

	private ListView listView;
	private List<PushMessage> messages;
	private MessageAdapter adapter;
	private MessageDao messageDao;
	private TextView titleView;

	@Override
	protected void initArguments() {
		setContentView(R.layout.msg_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadMessages();
	}

	@Override
	protected void loadData() {
		messageDao = new MessageDao(this);
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.msgListView);
		titleView = (TextView) findViewById(R.id.titlebarTextView);
		titleView.setText("系统消息");
		findViewById(R.id.rightButton).setVisibility(View.GONE);
	}

	@Override
	protected void setupContent() {

	}

	/**
	 * 查询消息
	 */
	private void loadMessages() {
		messages = messageDao.queryMessages();
		if (messages != null && messages.size() > 0) {
			bindAdapter();
		} else {
			ToastHelper.showMessage(this, ToastHelper.MessageType.WARNING, "没有系统消息");
			// Removing the adapter drops a list left over from an earlier resume.
			listView.setAdapter(null);
		}
	}

	/**
	 * 绑定adapter
	 */
	private void bindAdapter() {
		adapter = new MessageAdapter(MsgActivity.this, R.layout.msg_list_item,
				messages);
		listView.setAdapter(adapter);
		// The adapter already holds the objects loaded before this update, so the list still shows
		// their earlier read flags; a failure is only logged.
		try {
			messageDao.markAllRead();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void releaseResources() {

	}

	@Override
	protected void bindListeners() {
		findViewById(R.id.leftButton).setOnClickListener(new BackClickListener(this));
	}

}
