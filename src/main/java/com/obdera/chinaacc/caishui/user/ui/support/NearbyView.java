/*
 * Wraps the nearby-user screen built by BaseView's annotation binding and switches it between
 * loading, grid and error states. After createView fills the annotated fields, initViews must run
 * once to wrap the grid in a PullToRefreshBase. The refresh listener, hideLoading, showErrorView
 * and showContentView all use that wrapper. showContentView and showErrorView toggle the wrapper
 * and the error text against each other, while the loading panel is driven on its own.
 */
package com.obdera.chinaacc.caishui.user.ui.support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.refresh.PullToRefreshBase;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.chinaacc.caishui.user.view.LayoutBinding;
import com.obdera.chinaacc.caishui.user.view.LoadingLayout;
import com.obdera.chinaacc.caishui.user.view.ViewIdBinding;

/**
 * 附近的同学界面: title bar, a pull-up grid of users, a loading panel and an error text that
 * retries on click.
 */
@LayoutBinding(layoutId = R.layout.nearby_user_layout)
public class NearbyView extends BaseView {

    @ViewIdBinding(viewId = R.id.leftButton)
    View closeButton;

    @ViewIdBinding(viewId = R.id.titlebarTextView)
    TextView titleView;

    @ViewIdBinding(viewId = R.id.pull_refresh_grid)
    GridView gridView;

    @ViewIdBinding(viewId = R.id.LoadingLayout)
    LoadingLayout loadingLayout;

    @ViewIdBinding(viewId = R.id.error)
    TextView errorView;

    /**
     * Null until initViews; it then sits in the grid's former parent in place of the grid.
     */
    private PullToRefreshBase<GridView> refreshView;

    /** Puts the grid into a pull container in its place. */
    public void initViews() {
        ViewGroup parent = (ViewGroup) gridView.getParent();
        // Saving the index and layout params before removal lets the wrapper take the grid's exact
        // slot and size, so sibling order and layout rules stay as inflated.
        int index = parent.indexOfChild(gridView);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        parent.removeView(gridView);
        refreshView = new PullToRefreshBase<GridView>(gridView.getContext(), gridView);
        parent.addView(refreshView, index, params);
        // The error text starts hidden, so the grid shows first.
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    /**
     * Goes to the wrapper, not the grid, so initViews must have run.
     */
    public void setRefreshListener(PullToRefreshBase.f<GridView> listener) {
        refreshView.setOnRefreshListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    public GridView getGridView() {
        return gridView;
    }

    public void setAdapter(ListAdapter adapter) {
        gridView.setAdapter(adapter);
    }

    @Override
    public void showLoading() {
        // Showing the loading panel also clears a previous error text.
        errorView.setVisibility(View.GONE);
        loadingLayout.showLoading();
    }

    /** Hides the loading panel and ends a pull. */
    @Override
    public void hideLoading() {
        loadingLayout.hideLoading();
        refreshView.onRefreshComplete();
    }

    public void setLoadingText(CharSequence text) {
        // String.valueOf turns a null text into the string "null" rather than failing.
        loadingLayout.setLoadText(String.valueOf(text));
    }

    public void setProgressText(String text) {
        setLoadingText(text);
    }

    public void showLoadingText(String text) {
        showLoading();
        setLoadingText(text);
    }

    /** The error text in place of the grid. */
    public void showErrorView() {
        // Hides the whole pull container, grid included, not only the grid.
        refreshView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public void setErrorText(String text) {
        errorView.setText(text);
    }

    public void showErrorText(String text) {
        showErrorView();
        setErrorText(text);
    }

    /** A click on the error text retries. */
    public void setErrorClickListener(View.OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    public void setRetryListener(View.OnClickListener listener) {
        setErrorClickListener(listener);
    }

    public void showContentView() {
        errorView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
    }

    public void onRefreshComplete() {
        refreshView.onRefreshComplete();
    }

    /**
     * Ends a pull-up load the same way a pull is ended.
     */
    public void stopLoadMore() {
        onRefreshComplete();
    }
}
