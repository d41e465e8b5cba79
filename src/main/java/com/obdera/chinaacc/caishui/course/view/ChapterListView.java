/*
 * Chapter video picker screen: a title bar whose right button reads "下载", a pull-to-refresh list,
 * an error layout with a retry action and a loading animation, each driven through a small setter
 * by the controller that owns it.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.content.Context;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.chinaacc.caishui.user.view.LayoutBinding;
import com.obdera.chinaacc.caishui.user.view.LoadErrLayout;
import com.obdera.chinaacc.caishui.user.view.LoadingLayout;
import com.obdera.chinaacc.caishui.user.view.ViewIdBinding;
import com.obdera.lib.widget.XListView;

/**
 * 视频选择界面
 */
@LayoutBinding(layoutId = R.layout.course_chapter_list_layout)
public class ChapterListView extends BaseView {

    /** 导航栏 */
    @ViewIdBinding(viewId = R.id.navigationBar)
    NavigationBar navigationBar;

    /** 章节列表 */
    @ViewIdBinding(viewId = R.id.videoListView)
    XListView videoListView;

    /** 内容为空提示 */
    @ViewIdBinding(viewId = R.id.no_video_data)
    LoadErrLayout errorLayout;

    /** 加载动画 */
    @ViewIdBinding(viewId = R.id.data_loading)
    LoadingLayout loadingLayout;

    @Override
    protected boolean hasNavigationBar() {
        return true;
    }

    @Override
    public View createView(Context context) {
        // Labels the right title-bar button "下载" once the parent has built the view.
        View videoListView = super.createView(context);
        this.navigationBar.getTitleBar().setRightText("下载");
        return videoListView;
    }

    /**
     * 设置标题
     * 
     * @param title
     *            标题
     */
    @Override
    public void setTitle(CharSequence title) {
        this.navigationBar.getTitleBar().setTitle(title);
    }

    /**
     * 设置列表
     * 
     * @return 列表
     */
    public XListView setupListView() {
        // Pull-to-refresh is on and load-more is off; the caller gets the same list back to attach
        // its adapter and listeners.
        this.videoListView.setPullRefreshEnable(true);
        this.videoListView.setPullLoadEnable(false);
        return this.videoListView;
    }

    /**
     * 
     * 显示加载时的动画
     */
    @Override
    public void showLoading() {
        this.loadingLayout.showLoading();
    }

    /**
     *
     * 隐藏加载时的动画
     * 
     */
    @Override
    public void hideLoading() {
        this.loadingLayout.hideLoading();
    }

    /**
     *
     * 是否显示错误提示信息
     * 
     * @param visible
     *            显示或不显示
     */
    public void setErrorVisible(boolean visible) {
        // Only toggles the error layout; its retry listener is set separately through
        // setErrorRetryListener.
        this.errorLayout.setErrorVisible(visible);
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        // One listener serves both title-bar buttons, so it has to tell them apart by the clicked
        // View.
        this.navigationBar.getTitleBar().setLeftClickListener(listener);
        this.navigationBar.getTitleBar().setRightClickListener(listener);
    }

    /**
     * 设置重试按钮事件
     * 
     * @param listener
     */
    public void setErrorRetryListener(View.OnClickListener listener) {
        // Retry clicks on the error layout go to this listener, which must reset the loading and
        // error state itself if needed.
        this.errorLayout.setRetryListener(listener);
    }
}
