/*
 * Shows the cart contents with a count and a total price, and supports deleting an item by long
 * press and moving on to payment. loadData picks the synced or offline cart manager and registers
 * HasSelectedCallback as its remote. onCreate shows the loading layer, takes a snapshot of the
 * current items and calls sync, whose outcome reaches the registered callback. checkRemovedCourses
 * compares the snapshot with the items after sync and shows one toast if any item disappeared.
 * loadCourseTips sends a promotion request for courseId through the application's Volley queue.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.shopping.adapter.SelectCourseAdapter;
import com.obdera.chinaacc.caishui.shopping.api.CourseApi;
import com.obdera.chinaacc.caishui.shopping.cart.CartItem;
import com.obdera.chinaacc.caishui.shopping.cart.CartManager;
import com.obdera.chinaacc.caishui.shopping.cart.CartRemote;
import com.obdera.chinaacc.caishui.shopping.cart.OfflineCartManager;
import com.obdera.chinaacc.caishui.shopping.cart.SyncedCartManager;
import com.obdera.chinaacc.caishui.shopping.purchase.PurchaseToast;
import com.obdera.chinaacc.caishui.user.view.LoadErrLayout;
import com.obdera.chinaacc.caishui.user.view.LoadingLayout;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;

import java.util.List;

/**
 * 已选课界面
 */
public class HasSelectedActivity extends BaseActivity {

	static final String TAG = HasSelectedActivity.class.getSimpleName();
	// Views
	ListView courseList;
	SelectCourseAdapter adapter;
	private TextView suggestedText;
	private Button leftButton;
	private TextView payButton;
	private TextView titleText;
	private ProgressDialog progressDialog;

	// Utils
	CartManager courseSource;
	/**
	 * Read by updateSummary. Null means the summary text is left alone and the empty view is
	 * shown.
	 */
	List<CartItem> selectedCourses;
	/**
	 * Snapshot taken in onCreate before sync, used only to detect items that the sync removed.
	 */
	private List<CartItem> cachedCourses;
	private View emptyTipsView, courseListView;
	/**
	 * 请求错误回调
	 */
	Response.ErrorListener errorListener = new HasSelectedErrorListener(this);
	private View contentView;
	/**
	 * 获取课程提示的回调
	 */
	Response.Listener<String> responseListener = new DeleteSelectedResponseListener(this);
	private LoadingLayout loadingLayout;
	private LoadErrLayout errorLayout;
	/**
	 * Passed to CourseApi.getCoursePromotion when the promotion tips are requested.
	 */
	String courseId = "";

	// 点击返回键
	private final View.OnClickListener backClickListener = new HasSelectedBackClickListener(this);
	// 点击右上角的去交费
	private final View.OnClickListener payClickListener = new HasSelectedOrderClickListener(this);
	/**
	 * Registered as the cart manager's remote in loadData, so it receives the result of sync.
	 */
	private CartRemote selectionListener = new HasSelectedCallback(this);

	@Override
	protected void initArguments() {
		this.setContentView(R.layout.shopping_has_selected);
	}

	@Override
	protected void setupContent() {
	}

	@Override
	protected void initView() {
		this.leftButton = ((Button) this.findViewById(R.id.leftButton));
		this.leftButton.setVisibility(0);
		this.courseList = ((ListView) this.findViewById(R.id.class_list));
		this.payButton = ((TextView) this.findViewById(R.id.rightButton));
		this.payButton.setVisibility(0);
		this.payButton.setText("去交费");
		this.suggestedText = ((TextView) this.findViewById(R.id.suggested));

		this.titleText = ((TextView) this.findViewById(R.id.titlebarTextView));
		this.titleText.setText("已选课程");
		this.titleText.setVisibility(View.VISIBLE);
		this.courseListView = findViewById(R.id.view_list);
		this.emptyTipsView = findViewById(R.id.v_tips_noclass);
		Button button = (Button) findViewById(R.id.btn_golooklook);

		// The empty-state view starts hidden; updateSummary decides later which of the two views
		// is shown.
		this.emptyTipsView.setVisibility(8);
		button.setOnClickListener(new FinishClickListener(this));

		this.contentView = findViewById(R.id.content);
		this.loadingLayout = ((LoadingLayout) findViewById(R.id.loading));
		this.errorLayout = ((LoadErrLayout) findViewById(R.id.loading_err));
	}

	@Override
	protected void bindListeners() {
		this.leftButton.setOnClickListener(this.backClickListener);
		this.payButton.setOnClickListener(this.payClickListener);
		this.courseList.setOnItemLongClickListener(new ItemLongClickListener(this));
	}

	/**
	 * Creates a new dialog on each call. Both button listeners receive the dialog, so they can
	 * dismiss it, and the delete listener also receives the item to remove.
	 */
	protected void showDeleteDialog(CartItem cartCourse) {
		final Dialog localDialog = new Dialog(this, R.style.dialog);
		localDialog.setContentView(R.layout.shop_delete_dialog);

		localDialog.findViewById(R.id.delete).setOnClickListener(new DeleteConfirmListener(this, cartCourse, localDialog));
		localDialog.findViewById(R.id.cancel).setOnClickListener(new DismissDialogListener(this, localDialog));
		localDialog.show();
	}

	@Override
	protected void loadData() {
		if (PageExtra.isPaid()) {
			this.courseSource = new SyncedCartManager(getApplicationContext(), PageExtra.getToken());
		} else {
			this.courseSource = new OfflineCartManager(getApplicationContext());
		}
		// The remote has to be set before onCreate calls sync, or the sync outcome has no
		// receiver.
		this.courseSource.setRemote(this.selectionListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// courseSource is only assigned in loadData, so this code relies on super.onCreate having
		// run it.
		this.showLoadState((String) null);
		this.cachedCourses = this.courseSource.getItems();
		this.courseSource.sync();
	}

	final void checkRemovedCourses() {
		List<CartItem> courses = this.courseSource.getItems();
		if (this.cachedCourses != null) {
			for (CartItem course : this.cachedCourses) {
				// Membership uses CartItem equality. The break means at most one toast appears,
				// however many items were removed.
				if (!courses.contains(course)) {
					PurchaseToast.showMessageResId(getApplicationContext(), R.string.buy_auto_combine);
					break;
				}
			}
		}
	}

	final void loadCourseTips() {
		Logger.info(TAG, "获取课程提示");
		String url = CourseApi.getCoursePromotion(this.courseId);
		// Method 1 is Volley's Request.Method.POST. Success goes to responseListener, and failure
		// only goes to a logging listener.
		StringRequest request = new StringRequest(1, url, this.responseListener, new HasSelectedLogErrorListener(this));
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * For example, items priced 100 and 250 give "已选 2 个班次，共计 350 元". An empty list sets the text
	 * to 0 and 0, shows the list view, and is then replaced by the empty view.
	 */
	final void updateSummary() {
		if (this.selectedCourses != null) {
			int count = 0;
			int cost = 0;
			for (CartItem localCartCourse : this.selectedCourses) {
				count++;
				cost += localCartCourse.getPrice();
			}
			this.suggestedText.setText("已选 " + count + " 个班次，共计 " + cost + " 元");
			this.showCourseListView();
		}

		if (this.selectedCourses == null || this.selectedCourses.size() == 0) {
			this.showEmptyView();
		}
	}

	private void showCourseListView() {
		this.courseListView.setVisibility(View.VISIBLE);
		this.emptyTipsView.setVisibility(8);
	}

	private void showEmptyView() {
		this.emptyTipsView.setVisibility(View.VISIBLE);
		this.courseListView.setVisibility(8);
	}

	/**
	 * Same three cases as the course center: "error", null for the default text, or a custom
	 * loading text. The content view is hidden in every case.
	 */
	void showLoadState(String paramString) {
		if ("error".equals(paramString)) {
			this.errorLayout.setRetryListener(new HasSelectedRefreshClickListener(this));
			this.errorLayout.setLoadImage(R.drawable.load_err);
			this.errorLayout.setErrText(R.string.global_loading_error_retry);
			this.errorLayout.setVisibility(0);
			this.loadingLayout.setVisibility(8);
		} else {
			this.loadingLayout.setLoadImage(R.drawable.common_load);
			if (paramString == null) {
				this.loadingLayout.setLoadText(R.string.global_loading);
			} else {
				this.loadingLayout.setLoadText(paramString);
			}
			this.errorLayout.setVisibility(8);
			this.loadingLayout.setVisibility(0);
		}
		this.contentView.setVisibility(8);
	}

	final void showContent() {
		this.errorLayout.setVisibility(8);
		this.loadingLayout.setVisibility(8);
		this.contentView.setVisibility(0);
	}

	@Override
	protected void onStop() {
		// Unlike the course center, the dialog is dismissed whenever it exists, without checking
		// whether it is showing or the activity is finishing.
		if (this.progressDialog != null && this.activity != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		super.onStop();
	}

	@Override
	protected void releaseResources() {
	}
}
