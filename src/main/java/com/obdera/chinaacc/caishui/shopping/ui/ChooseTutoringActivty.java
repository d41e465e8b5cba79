/*
 * Shows majors and their courses in an expandable list with a search header, plus a badge with the
 * cart count. After the base onCreate, loadData3 tries rows from the local database first. If
 * there are none, it either fetches from the network through AsyncDispatcher or shows a network
 * warning when offline. A fetched list goes to a SyncTask thread together with uiHandler, and the
 * cache entry for the course-major interface is marked updated. On error, the local rows are tried
 * again. Each onResume picks a synced or offline cart manager from PageExtra.isPaid and refreshes
 * the badge.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.task.SyncTask;
import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.shopping.adapter.MajorExpandableAdapter;
import com.obdera.chinaacc.caishui.shopping.cart.CartManager;
import com.obdera.chinaacc.caishui.shopping.cart.OfflineCartManager;
import com.obdera.chinaacc.caishui.shopping.cart.SyncedCartManager;
import com.obdera.chinaacc.caishui.shopping.db.LocalCourseDao;
import com.obdera.chinaacc.caishui.shopping.async.AsyncDispatcher;
import com.obdera.chinaacc.caishui.shopping.purchase.PurchaseToast;
import com.obdera.chinaacc.caishui.shopping.request.EntityListLoader;
import com.obdera.chinaacc.caishui.shopping.widget.PullHeaderExlv;
import com.obdera.chinaacc.caishui.shopping.widget.SearchBar;
import com.obdera.chinaacc.caishui.user.view.LoadErrLayout;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.cache.CacheChecker;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选课界面
 */
public class ChooseTutoringActivty extends BaseActivity implements
		AsyncDispatcher.DispatchListener {
	// Views
	PullHeaderExlv tutorList;
	/**
	 * Rebuilt by every bindAdapter call; updateAdapter dereferences it, so bindAdapter must have
	 * run first.
	 */
	MajorExpandableAdapter adapter;
	SearchBar searchBar;
	private LoadErrLayout errorLayout;
	TextView numTextView;

	// Utils
	private CartManager courseSource;
	static final String TAG = ChooseTutoringActivty.class.getSimpleName();

	// Local Data
	List<Chapter> tutors, pendingTutors = new ArrayList<Chapter>();
	/**
	 * Created in loadData; loadCachedTutors dereferences it without a null check.
	 */
	LocalCourseDao tutorStore;

	// Button
	private Button leftButton;
	private Button rightButton;

	// 点击取消键
	private final View.OnClickListener cancelClickListener = new TutoringClearClickListener(this);

	// 返回上一层
	private final View.OnClickListener backClickListener = new TutoringBackClickListener(this);

	// 进入购物车
	private final View.OnClickListener cartClickListener = new TutoringCheckoutClickListener(this);

	// 搜索
	private final View.OnClickListener searchClickListener = new TutoringSearchClickListener(this);
	// 专业点击监听器
	private final ExpandableListView.OnGroupClickListener groupClickListener = new TutoringGroupClickListener(this);
	// 课程点击监听器
	private final ExpandableListView.OnChildClickListener childClickListener = new TutoringChildClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadData3 uses tutorStore and tutorList, which are only assigned in loadData and
		// initView, so it must run after super.onCreate.
		this.loadData3();
	}

	@Override
	protected void initArguments() {
		this.setContentView(R.layout.shopping_tutoring);
	}

	/**
	 * A cache hit binds at once and starts no network request or sync. A miss with no network
	 * leaves the list without an adapter and only shows a toast.
	 */
	private void loadData3() {
		// 先尝试加载缓存的数据
		if (this.loadCachedTutors()) {
			this.bindAdapter();
		} else {
			Context context = getApplicationContext();
			if (NetworkUtil.isNetworkAvailable(context)) {
				// 获取所有课程
				this.fetchAllCourses();
			} else {
				PurchaseToast.showWarning(context, PurchaseToast.WarnType.NET_WARN);
			}
		}
	}

	private void fetchAllCourses() {
		Logger.info(TAG, "获取所有课程");
		// When the cache check for the course-major interface reports not expired, the activity
		// rebinds from the local store and skips the request. If the store is empty here,
		// bindAdapter still runs with an empty list.
		if (!CacheChecker.isExpired(1, AppConfig.getInstance().getProperties().getProperty("COURSE_MAJOR_INTERFACE"))) {
			// 获取缓存数据
			this.loadCachedTutors();
			this.bindAdapter();
			return;
		}
		// The loaded result comes back through onResult or onError, because this activity
		// registers itself as the listener.
		AsyncDispatcher localAsyncWorker = new AsyncDispatcher(new EntityListLoader());
		localAsyncWorker.setListener(this);
		localAsyncWorker.execute();
	}

	/**
	 * A null tutors list is replaced with an empty one, so the adapter is never built on null.
	 */
	final void bindAdapter() {
		if (this.tutors == null) {
			this.tutors = new ArrayList<Chapter>();
		}
		this.adapter = new MajorExpandableAdapter(this, this.tutors);
		// 设置ExpandableListView对象
		this.tutorList.setAdapter(this.adapter);
	}

	/**
	 * Overwrites tutors even on a miss. Both null and an empty list count as no cache.
	 */
	private boolean loadCachedTutors() {
		this.tutors = this.tutorStore.queryMajors();
		if (this.tutors != null && this.tutors.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	protected void loadData() {
		this.tutorStore = new LocalCourseDao(getApplicationContext());
	}

	@Override
	protected void initView() {
		this.leftButton = ((Button) this.findViewById(R.id.leftButton));
		// 0 is View.VISIBLE.
		this.leftButton.setVisibility(0);
		this.rightButton = ((Button) this.findViewById(R.id.rightButton));
		this.rightButton.setVisibility(0);
		this.rightButton.setBackgroundResource(R.drawable.shop_car_bg);
		this.numTextView = ((TextView) this.findViewById(R.id.numTextView));
		this.tutorList = ((PullHeaderExlv) this.findViewById(R.id.tutor_and_topic));
		TextView titlebarTextView = (TextView) this.findViewById(R.id.titlebarTextView);
		titlebarTextView.setVisibility(0);
		titlebarTextView.setText("选课中心");
		// The search bar is the pull header of the list, so it scrolls with the list contents
		// instead of sitting above them.
		this.searchBar = new SearchBar(this);
		this.tutorList.setHeader(this.searchBar);
		// 设置头部的loading式样
		this.tutorList.setHeaderAnim(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rubber));
		this.errorLayout = ((LoadErrLayout) this.findViewById(R.id.loading_err));
		// Retry is turned off, so this layer only reports that nothing was found.
		this.errorLayout.setRetryEnabled(false);
	}

	@Override
	protected void onResume() {
		// The cart manager is rebuilt on every resume, so a change in the paid state since the
		// last visit picks the matching implementation.
		if (PageExtra.isPaid()) {
			this.courseSource = new SyncedCartManager(getApplicationContext(), PageExtra.getToken());
		} else {
			this.courseSource = new OfflineCartManager(getApplicationContext());
		}
		// The badge is refreshed before super.onResume, so it already shows the current count when
		// the activity returns from the cart screen.
		this.updateCount(this.courseSource.getItems().size());
		super.onResume();
	}

	@Override
	protected void bindListeners() {
		this.leftButton.setOnClickListener(backClickListener);
		this.rightButton.setOnClickListener(cartClickListener);
		this.tutorList.setOnGroupClickListener(groupClickListener);
		this.tutorList.setOnChildClickListener(childClickListener);

		this.searchBar.setCancelListener(cancelClickListener);
		this.searchBar.setSearchListener(searchClickListener);
		this.searchBar.setEditListener(new TutoringTextWatcher(this));
		this.searchBar.setEditTouchListener(new TutoringTouchListener(this));
	}

	final void closeActivity() {
		this.finish();
	}

	/**
	 * The adapter keeps the same instance while its groups are swapped. Collapsing afterwards
	 * stops expanded state from the old groups carrying over to new groups at the same positions.
	 */
	final void updateAdapter() {
		this.adapter.setGroups(this.tutors);
		this.adapter.notifyDataSetChanged();
		this.collapseAllGroups();
	}

	final void collapseAllGroups() {
		// 关闭所有组
		for (int i = 0; i < this.tutorList.getAdapter().getCount(); i++) {
			this.tutorList.collapseGroup(i);
		}
	}

	@Override
	protected void setupContent() {
		// uiHandler is the same handler that onResult passes to SyncTask, so it must be set before
		// any result arrives.
		this.uiHandler = new TutoringHandler(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool;
		// 4 is KeyEvent.KEYCODE_BACK. Checking for a repeat count of 0 ignores auto-repeats from a
		// held key, and returning true consumes the event.
		if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
			this.closeActivity();
			bool = true;
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	final void hideKeyboard() {
		InputMethodManager imm = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void showKeyboard(View view) {
		InputMethodManager imm = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected void showErrorView() {
		this.errorLayout.setLoadImage(R.drawable.course_img_jiazaiing);
		this.errorLayout.setErrText(R.string.buy_no_found);
		this.errorLayout.setVisibility(0);
	}

	protected void hideErrorView() {
		// 8 is View.GONE.
		this.errorLayout.setVisibility(8);
	}

	@Override
	protected void releaseResources() {
	}

	/**
	 * For example, 0 makes the badge INVISIBLE (4), which keeps its space in the layout. A size of
	 * 3 makes it visible with the text "3".
	 */
	private void updateCount(int size) {
		if (size == 0) {
			this.numTextView.setVisibility(4);
		} else {
			this.numTextView.setVisibility(0);
			this.numTextView.setText("" + size);
		}
	}

	@Override
	public void onResult(Object paramEntityListLoader) {
		if (paramEntityListLoader != null) {
			@SuppressWarnings("unchecked")
			List<Chapter> tutsList = (List<Chapter>) paramEntityListLoader;
			if (tutsList != null) {
				// 启动线程同步数据
				new Thread(new SyncTask(this, this.uiHandler, tutsList)).start();
			}
		}
		CacheChecker.markUpdated(AppConfig.getInstance().getProperties().getProperty("COURSE_MAJOR_INTERFACE"));
	}

	@Override
	public void onError(Object paramEntityListLoader) {
		// Only rebinds when local rows exist; otherwise the list keeps whatever adapter it had, or
		// none.
		if (this.loadCachedTutors()) {
			this.bindAdapter();
		}
	}
}
