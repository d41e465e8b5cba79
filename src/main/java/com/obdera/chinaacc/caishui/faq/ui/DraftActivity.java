/*
 * Lists the current user's pending questions from QuestionDao in a ListView and rebuilds the
 * adapter on every load. While the activity is resumed, a content observer on
 * QuestionDao.insertUri schedules a delayed reload whenever that data changes. The title buttons
 * are relabelled by toggleEditMode. Their clicks, like item clicks, go to separate listener
 * classes that receive this activity.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.faq.adapter.DraftAdapter;
import com.obdera.chinaacc.caishui.faq.dao.QuestionDao;
import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DraftActivity extends BaseUIActivity {
	QuestionDao loader;
	ListView listView;
	String pageId;
	List<Question> drafts = new ArrayList<Question>();
	DraftAdapter adapter;
	boolean editMode = false;
	int[][] selectedPositions;
	private boolean dataChanged = false;
	private DraftChangeObserver observer;

	@Override
	protected View createBodyView() {
		return inflater.inflate(R.layout.faq_draft_activity, null);
	}

	@Override
	protected void loadData() {
		loader = new QuestionDao(activity);
		// The token serves as the user id for findPendingByUserId.
		pageId = PageExtra.getToken();
		// The Handler is built on the thread running loadData, so onChange is delivered on that
		// thread's looper.
		observer = new DraftChangeObserver(new Handler());
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.faq_draft_grid);
		setTitleText("草稿箱");
		// Starting from editMode false, this first call shows 编辑/关闭 and leaves editMode true.
		toggleEditMode();
	}

	@Override
	protected void bindListeners() {
		listView.setOnItemClickListener(new DraftItemClickListener(this));
		leftButton.setOnClickListener(new DraftEditClickListener(this));
		rightButton.setOnClickListener(new DraftActionClickListener(this));
	}

	@Override
	protected void setupContent() {
		loadDraftList();
	}

	/**
	 * Swaps the labels and flips the flag: true shows 取消/删除 and sets it false, while false shows
	 * 编辑/关闭 and sets it true.
	 */
	final void toggleEditMode() {
		if (editMode) {
			setLeftButtonText("取消");
			setRightButtonText("删除");
			leftButton.setBackgroundResource(R.drawable.titlebar_right_button);
			rightButton.setBackgroundResource(R.drawable.faq_title_del_button);
			editMode = false;
		} else {
			setLeftButtonText("编辑");
			setRightButtonText("关闭");
			leftButton.setBackgroundResource(R.drawable.titlebar_right_button);
			rightButton.setBackgroundResource(R.drawable.titlebar_right_button);
			editMode = true;
		}
	}

	final void bindAdapter() {
		adapter = new DraftAdapter(this, drafts, selectedPositions);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// notifyForDescendants true means changes to URIs beneath insertUri also trigger onChange.
		// Registering here and unregistering in onPause limits reloads to the foreground.
		getContentResolver().registerContentObserver(QuestionDao.insertUri,
				true, observer);
	}

	@Override
	protected void onPause() {
		getContentResolver().unregisterContentObserver(observer);
		super.onPause();
	}

	final void loadDraftList() {
		// A fresh list replaces drafts rather than clearing the old one, and bindAdapter then
		// installs a new adapter over it.
		drafts = new ArrayList<Question>();
		List<Question> newDrafts = loader.findPendingByUserId(pageId);
		if (newDrafts != null && newDrafts.size() > 0) {
			drafts.addAll(0, newDrafts);
			bindAdapter();
		} else {
			ToastUtil.showToast(this, "草稿箱内已没有问题");
			bindAdapter();
		}
	}

	public void scheduleRefresh() {
		// Each call posts its own DraftLoadRunnable 1000 ms later, so several changes within that
		// second queue several runs.
		new Handler().postDelayed(new DraftLoadRunnable(this), 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK, whatever the request code, closes the draft list too.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void releaseResources() {
	}

	public class DraftChangeObserver extends ContentObserver {
		public DraftChangeObserver(Handler handler) {
			super(handler);
		}

		/**
		 * Marks the data as changed and schedules a reload; it runs on the Handler given at
		 * construction.
		 */
		@Override
		public void onChange(boolean selfChange) {
			dataChanged = true;
			scheduleRefresh();
			super.onChange(selfChange);
		}
	}
}
