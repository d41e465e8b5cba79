/*
 * Courseware list screen with a navigation bar, a pull-to-refresh list, a load-error panel and an
 * image button. A controller calls initListView to set up and get the list, and toggles the error
 * panel. It passes one click listener to setClickListener, which serves both the title bar's left
 * button and the image, so that listener must tell the two apart by the clicked View.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.view.View;
import android.widget.ImageView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.chinaacc.caishui.user.view.LayoutBinding;
import com.obdera.chinaacc.caishui.user.view.LoadErrLayout;
import com.obdera.chinaacc.caishui.user.view.ViewIdBinding;
import com.obdera.lib.widget.XListView;

@LayoutBinding(layoutId=R.layout.course_cware_layout)
public class CourseCwareView extends BaseView {

    @ViewIdBinding(viewId = R.id.navigationBar)
    NavigationBar navigationBar;
    @ViewIdBinding(viewId = R.id.classListView)
    XListView classListView;
    @ViewIdBinding(viewId = R.id.load_err)
    LoadErrLayout loadErr;
    @ViewIdBinding(viewId = R.id.course_cware_image)
    ImageView courseCwareImage;
    /**
     * 初始化课件列表
     */
    public XListView initListView() {
        classListView.setPullRefreshEnable(true);
        // Only pull-down refresh is on; pulling up to load more entries is turned off.
        classListView.setPullLoadEnable(false);
        return classListView;
    }

    public void setErrorVisible(boolean visible) {
        loadErr.setErrorVisible(visible);
    }

    @Override
    protected boolean hasNavigationBar() {
        return true;
    }

    @Override
    public void setTitle(CharSequence title) {
        navigationBar.getTitleBar().setTitle(title);
    }

    @Override
    public void setClickListener(View.OnClickListener mOnClickListener) {
        // The right button is made invisible rather than gone, so it still keeps its space in the
        // title bar.
        setViewsVisible(navigationBar.getTitleBar().getLeftButton());
        setViewsInvisible(navigationBar.getTitleBar().getRightButton());
        navigationBar.getTitleBar().setLeftClickListener(mOnClickListener);
        courseCwareImage.setOnClickListener(mOnClickListener);
    }

    /**
     * 设置重试监听
     */
    public void setRetryListener(View.OnClickListener retry) {
        loadErr.setRetryListener(retry);
    }

}
