/*
 * Runs the home tab. Depending on PageExtra.isPaid(), it shows either a SubjectView, or an
 * InterestMajorView page whose header holds one of two header views. onResume decides which page
 * to build, and rebuilds it when there is no active panel or the token differs from lastUserId. A
 * CourseView panel set through setActivePanel hides the subject area and side menu and takes the
 * back key. Without a panel, back closes the side menu, or exits the app on a double press.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.course.view.CourseView;
import com.obdera.chinaacc.caishui.course.view.HomeMainView;
import com.obdera.chinaacc.caishui.course.view.InterestMajorView;
import com.obdera.chinaacc.caishui.course.view.MoreMajorView;
import com.obdera.chinaacc.caishui.course.view.NoBuyTopView;
import com.obdera.chinaacc.caishui.course.view.SubjectView;
import com.obdera.chinaacc.caishui.course.view.TopInformationView;
import com.obdera.chinaacc.caishui.shopping.ui.ChooseTutoringActivty;
import com.obdera.chinaacc.caishui.user.ui.BaseInjectActivity;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.frame.util.DoubleClickChecker;
import com.obdera.lib.util.AppExitUtil;
import com.obdera.lib.widget.ToastUtil;

/**
 * 首页Activity
 *
 */
public class HomeMainActivity extends BaseInjectActivity {

    private CourseView activePanel;
    private MoreMajorView sideMenu;

    private DoubleClickChecker exitGuard;
    private InterestMajorView containerController;
    private TopInformationView defaultView;
    private View tutoringView;

    private SubjectView myCoursePage;
    private HomeMainView titleBar2;
    public FrameLayout contentLayout;
    private String lastUserId;

    /**
     * 设置当前显示的面板
     * 
     * @param view
     */
    public void setActivePanel(CourseView view) {
        activePanel = view;
        // A null panel brings back the subject area and side menu; any panel hides both, so only
        // the panel is visible.
        if (view == null) {
            titleBar2.setSubjectVisible(true);
            if (sideMenu != null)
                sideMenu.getView().setVisibility(View.VISIBLE);
        } else {
            titleBar2.setSubjectVisible(false);
            if (sideMenu != null)
                sideMenu.getView().setVisibility(View.GONE);
        }
    }

    /**
     * 设置侧边导航栏
     * 
     */
    public void setSideMenu(MoreMajorView view) {
        sideMenu = view;
    }

    @Override
    protected void loadData() {
        // contentLayout comes from the view made in createContentView, so that must run first.
        contentLayout = titleBar2.getHomeMain();
        exitGuard = new DoubleClickChecker();
    }

    @Override
    protected void bindListeners() {
        titleBar2.setClickListener(this);
    }

    /**
     * 切换首页(登录前/登录后)
     * 
     * @param isPaid
     */
    private void switchMainView(boolean isPaid) {
        // The container is created once; on later calls it reloads only when its major list is
        // empty.
        if (containerController == null)
            containerController = new InterestMajorView(this);
        else if (containerController.isMajorListEmpty())
            containerController.loadData();

        // Clearing first leaves exactly one subject view in the area after each switch.
        titleBar2.clearSubjects();
        titleBar2.addSubjectView(containerController.getContentView());

        if (isPaid)
            showTutoringView();
        else
            showCourseView();
    }

    /**
     * 显示用户未购买课程时的视图
     * 
     */
    private void showCourseView() {
        if (defaultView == null)
            defaultView = new TopInformationView(this);

        // Removing the other header, then removing and re-adding this one, leaves exactly one
        // header view; Android's addView throws if the child still has a parent.
        if (tutoringView != null)
            containerController.getHeaderLayout().removeView(tutoringView);

        containerController.getHeaderLayout().removeView(defaultView.getView());
        containerController.getHeaderLayout().addView(defaultView.getView());
    }

    /**
     * 显示辅导班视图
     * 
     */
    private void showTutoringView() {
        if (tutoringView == null)
            tutoringView = new NoBuyTopView().createView((Context) this);

        if (defaultView != null)
            containerController.getHeaderLayout().removeView(defaultView.getView());

        containerController.getHeaderLayout().removeView(tutoringView);
        containerController.getHeaderLayout().addView(tutoringView);
    }

    /**
     * 显示我的课程页面
     * 
     */
    private void showMyCourses() {
        // The first call builds the SubjectView and records the token; later calls rebuild it only
        // when the token has changed.
        if (myCoursePage == null) {
            myCoursePage = new SubjectView(this);
            titleBar2.clearSubjects();
            titleBar2.addSubjectView(myCoursePage.getView());

            lastUserId = PageExtra.getToken();
            // fromSplash is a one-shot flag set by MainTabActivity; clearing it here means only
            // the first build after launch opens a CourseView panel.
            if (MainTabActivity.fromSplash) {
                MainTabActivity.fromSplash = false;
                setActivePanel(new CourseView(this));
            }
        } else {
            if (!PageExtra.getToken().equals(lastUserId)) {
                titleBar2.clearSubjects();
                titleBar2.addSubjectView(myCoursePage.getView());
                myCoursePage.reload();
                lastUserId = PageExtra.getToken();
            }
        }
    }

    /**
     * 刷新登陆的状态
     */
    public void refreshLoginState() {
        switchMainView(PageExtra.isPaid());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rightButton) {
            if (PageExtra.isPaid())
                startActivity(new Intent(this, ChooseTutoringActivty.class));
            else
                startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected void onResume() {
        // The title bar's action view is shown only when PageExtra.isPaid() is true.
        if (PageExtra.isPaid())
            titleBar2.setViewsVisible(new View[] { titleBar2.getTitleBar().getActionView() });
        else
            titleBar2.setViewsGone(new View[] { titleBar2.getTitleBar().getActionView() });

        // The page is rebuilt when there is no active panel or the token has changed; otherwise
        // only the active panel refreshes. An existing panel is released, and the side menu
        // closed, before the rebuild.
        if (activePanel == null || !PageExtra.getToken().equals(lastUserId)) {
            if (activePanel != null) {
                activePanel.release();
                if (sideMenu != null)
                    sideMenu.close();
            }

            if (PageExtra.isPaid()) {
                titleBar2.setTitleText("我的课程");
                titleBar2.setTitle("选课中心");
                showMyCourses();
            } else {
                // lastUserId is updated on this path too, so a later resume compares against this
                // token.
                lastUserId = PageExtra.getToken();
                titleBar2.setTitleResource(R.string.site_name);
                titleBar2.setTitle("登录");
                switchMainView(PageExtra.isPaid());
            }
        } else {
            activePanel.refresh();
        }
        // super.onResume runs after the page has been rebuilt or refreshed.
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back is always consumed. It releases the active panel if there is one, else closes the
        // side menu, else goes to the double-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activePanel != null)
                activePanel.release();
            else if (sideMenu != null) // 侧边导航栏打开时先关闭它
                sideMenu.close();
            else {
                exitApp();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void exitApp() {
        // The first press shows a toast and marks the click; a press that exitGuard counts as a
        // double click saves the app use time and exits.
        if (exitGuard.isDoubleClick()) {
            AppPreferences.getInstance().setAppUseTime();
            AppExitUtil.exitApp(activity);
        } else {
            ToastUtil.showToast(activity, R.string.click_back_button);
            exitGuard.markClick();
        }
    }

    @Override
    protected BaseView createContentView() {
        titleBar2 = new HomeMainView();
        return titleBar2;
    }
}
