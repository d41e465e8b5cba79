/*
 * Lists the courses of one topic, with per-item buttons and a cart badge. loadData takes the topic
 * id, the topic name and the tutor id from the intent when the "FROM" extra names
 * ChooseTutoringActivty, and from PageExtra otherwise. Every onResume shows the loading layer,
 * requests courses through AsyncWorker with CategoryListLoader, rebuilds the cart manager from the
 * paid state and refreshes the badge. onResult fills in the purchase status and posts
 * ElectiveCenterInitTask to the UI thread. onError switches to an error layer with a retry
 * listener.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.shopping.adapter.ShoppingCenterAdapter;
import com.obdera.chinaacc.caishui.shopping.entity.CartItemEntry;
import com.obdera.chinaacc.caishui.shopping.cart.CartManager;
import com.obdera.chinaacc.caishui.shopping.cart.OfflineCartManager;
import com.obdera.chinaacc.caishui.shopping.cart.SyncedCartManager;
import com.obdera.chinaacc.caishui.shopping.async.AsyncWorker;
import com.obdera.chinaacc.caishui.shopping.purchase.PurchaseStatusChecker;
import com.obdera.chinaacc.caishui.shopping.request.CategoryListLoader;
import com.obdera.chinaacc.caishui.user.view.LoadErrLayout;
import com.obdera.chinaacc.caishui.user.view.LoadingLayout;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;

import java.util.List;

/**
 * 专业or课程列表,选课
 */
public class ElectiveCenterActivity extends BaseActivity implements
		AsyncWorker.WorkerListener {
	private static final String TAG = ElectiveCenterActivity.class
			.getSimpleName();

	// 数据
	String tutorId;
	/**
	 * topicId selects the category that requestCourses loads. topicName is only used for the
	 * title.
	 */
	private String topicId, topicName;
	String keyword = "";
	/**
	 * Replaced by each successful result, after PurchaseStatusChecker has filled in the purchase
	 * status of every entry.
	 */
	List<CartItemEntry> courses;

	// 帮助
	ImageView helpImage;

	// View
	ListView courseList;
	private LoadErrLayout errorLayout;
	private LoadingLayout loadingLayout;
	private View aboutView;
	private TextView titleText, numTextView;

	// Button
	private Button leftButton, rightButton;
	protected ShoppingCenterAdapter adapter;

	// Utils
	private ProgressDialog progressDialog;
	CartManager courseSource;
	/**
	 * 列表项按钮的回调
	 */
	ShoppingCenterAdapter.OnItemButtonClickListener adapterCallback = new ElectiveCourseClickListener(ElectiveCenterActivity.this);

	// 点击右上角的购物车
	private final View.OnClickListener cartClickListener = new ElectiveCheckoutClickListener(this);

	// 选课介绍
	private final View.OnClickListener aboutClickListener = new ElectiveIntroduceClickListener(this);

	// 点击返回按钮
	private final View.OnClickListener backClickListener = new ElectiveBackClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on loadData and initView having run inside super.onCreate. The title is only set
		// when the name is non-null and non-empty.
		this.showTopicName();
	}

	@Override
	protected void initArguments() {
		this.setContentView(R.layout.shopping_center);
	}

	/**
	 * Runs on every resume, so returning from the cart or another screen reloads the list and
	 * shows the loading layer again.
	 */
	@Override
	protected void onResume() {
		// 展示loading界面
		this.showLoadState(null);
		// 请求课程
		this.requestCourses();
		// 获取购物车
		if (PageExtra.isPaid()) {
			this.courseSource = new SyncedCartManager(getApplicationContext(), PageExtra.getToken());
		} else {
			this.courseSource = new OfflineCartManager(getApplicationContext());
		}
		// 更新购物车数量
		this.updateCount(this.courseSource.getItems().size());
		// 刷新页面
		if (this.adapter != null) {
			// The adapter is null until the first result is bound. Notifying it here redraws items
			// with the current state before the new request completes.
			this.adapter.notifyDataSetChanged();
		}

		super.onResume();
	}

	@Override
	protected void setupContent() {

	}

	private void showTopicName() {

		if (topicName != null && topicName.length() > 0) {
			titleText.setText(topicName);
		}
	}

	@Override
	protected void loadData() {
		// 获取数据
		Intent intent = this.getIntent();
		String from = intent.getStringExtra("FROM");
		// Only an exact match on this sender name reads the three values from the intent extras.
		if (from != null && from.equals("ChooseTutoringActivty")) {
			topicName = intent.getStringExtra("TopicName");
			topicId = intent.getStringExtra("TopicId");
			tutorId = intent.getStringExtra("tutorId");
		} else {
			// If a PageExtra getter throws, the error is logged and the remaining fields stay as
			// they were, possibly null.
			try {
				topicName = PageExtra.getClassId();
				topicId = PageExtra.getSiteId();
				tutorId = PageExtra.getSchoolId();
			} catch (Exception e) {
				Logger.error(TAG, e.toString());
			}
		}

	}

	@Override
	protected void initView() {
		// view
		this.titleText = (TextView) this.findViewById(R.id.titlebarTextView);
		// button
		this.leftButton = (Button) this.findViewById(R.id.leftButton);
		this.rightButton = ((Button) this.findViewById(R.id.rightButton));
		this.rightButton.setBackgroundResource(R.drawable.shop_car_bg);
		this.rightButton.setVisibility(0);
		this.rightButton.setOnClickListener(this.cartClickListener);
		// 仅特定域名显示该按钮
		this.aboutView = findViewById(R.id.btn_shop_about);
		Object domain = AppConfig.getInstance().getProperties().get("domain");
		// The about button shows only when the configured domain equals this exact string.
		// INVISIBLE keeps its space in the title bar.
		if ("@shop.example".equals(domain)) {
			this.aboutView.setVisibility(View.VISIBLE);
		} else {
			this.aboutView.setVisibility(View.INVISIBLE);
		}

		this.titleText.setVisibility(0);
		this.leftButton.setVisibility(0);
		this.courseList = (ListView) this.findViewById(R.id.class_list);
		this.numTextView = ((TextView) this.findViewById(R.id.numTextView));
		this.helpImage = ((ImageView) this.findViewById(R.id.helpImageView));
		this.helpImage.setOnClickListener(new ElectiveHideClickListener(this));

		this.loadingLayout = ((LoadingLayout) this.findViewById(R.id.loading));
		this.errorLayout = ((LoadErrLayout) this.findViewById(R.id.loading_err));

	}

	@Override
	protected void bindListeners() {
		this.leftButton.setOnClickListener(backClickListener);
		this.aboutView.setOnClickListener(aboutClickListener);
	}

	/**
	 * Three cases: "error" shows the error layer with a retry listener; null shows the default
	 * loading text; any other string is used as the loading text. The course list is hidden in
	 * every case.
	 */
	private void showLoadState(String paramString) {
		if ("error".equals(paramString)) {
			this.errorLayout.setRetryListener(new ElectiveClearClickListener(this));
			this.errorLayout.setLoadImage(R.drawable.load_err);
			this.errorLayout.setErrText(R.string.global_loading_error_retry);
			this.errorLayout.setVisibility(View.VISIBLE);
			this.loadingLayout.setVisibility(View.GONE);
		} else {
			this.loadingLayout.setLoadImage(R.drawable.common_load);
			if (paramString == null) {
				this.loadingLayout.setLoadText(R.string.global_loading);
			} else {
				this.loadingLayout.setLoadText(paramString);
			}
			this.errorLayout.setVisibility(View.GONE);
			this.loadingLayout.setVisibility(View.VISIBLE);
		}
		this.courseList.setVisibility(View.GONE);
	}

	final void showCourseList() {
		this.errorLayout.setVisibility(8);
		this.loadingLayout.setVisibility(8);
		this.courseList.setVisibility(0);
	}

	@Override
	protected void onStop() {
		// Dismisses only a dialog that is still showing, and only when the activity is not
		// finishing.
		if ((this.progressDialog != null)
				&& (this.progressDialog.isShowing()) && (this.activity != null)
				&& (!this.isFinishing())) {
			this.progressDialog.dismiss();
			this.progressDialog = null;

		}

		super.onStop();

	}

	@Override
	protected void releaseResources() {

	}

	final void requestCourses() {
		// A new worker is created for every request, so repeated resumes can start overlapping
		// requests.
		AsyncWorker worker = new AsyncWorker(new CategoryListLoader(this.topicId));
		worker.setListener(this);
		worker.execute();
	}

	void updateCount(int size) {
		if (size == 0) {
			this.numTextView.setVisibility(4);
		} else {
			this.numTextView.setVisibility(0);
			this.numTextView.setText("" + size);
		}
	}

	@Override
	public void onResult(Object paramObject) {
		// Purchase status is filled in before the UI task is posted, so the task sees complete
		// entries. runOnUiThread keeps the view changes on the main thread.
		if (paramObject != null) {
			@SuppressWarnings("unchecked")
			List<CartItemEntry> cartItems = (List<CartItemEntry>) paramObject;
			this.courses = cartItems;
			new PurchaseStatusChecker(getApplicationContext(), PageExtra.getToken()).fillPurchaseStatus(this.courses);
			runOnUiThread(new ElectiveCenterInitTask(this));
		} else {
			// A null result still removes the loading layer and shows whatever the list last held.
			this.showCourseList();
		}
	}

	@Override
	public void onError(Object paramObject) {
		this.showLoadState("error");
	}

}
