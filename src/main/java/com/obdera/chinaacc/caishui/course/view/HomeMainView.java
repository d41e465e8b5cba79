/*
 * Home screen shell with a navigation bar, a frame for the main content and a subject strip.
 * createView hides the title bar's left button. Callers fill the strip with addSubjectView, empty
 * it with clearSubjects, and show or hide it. The right button of the title bar is a clickable
 * text set through setTitle and setClickListener, while setTitleResource and setTitleText set the
 * centre title.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.chinaacc.caishui.user.view.LayoutBinding;
import com.obdera.chinaacc.caishui.user.view.ViewIdBinding;

@LayoutBinding(layoutId = R.layout.home_main_layout)
public class HomeMainView extends BaseView {

    @ViewIdBinding(viewId = R.id.navigationBar)
    NavigationBar navigationBar;

    @ViewIdBinding(viewId = R.id.home_main)
    FrameLayout homeMain;

    @ViewIdBinding(viewId = R.id.subject_layout)
    LinearLayout subjectLayout;

    @ViewIdBinding(viewId = R.id.home_subject_layout)
    LinearLayout homeSubjectLayout;

    @Override
    protected boolean hasNavigationBar() {
        return true;
    }

    @Override
    public View createView(Context context) {
        // The navigation bar is read only after super.createView returns, the same order
        // InterestMajorView follows before it touches its bound list.
        View view = super.createView(context);
        setViewsGone(navigationBar.getTitleBar().getLeftButton());
        return view;
    }

    public NavigationBar.TitleBar getTitleBar() {
        return navigationBar.getTitleBar();
    }

    public void addSubjectView(View view) {
        subjectLayout.addView(view);
    }

    public void clearSubjects() {
        subjectLayout.removeAllViews();
    }

    public void setSubjectVisible(boolean visiable) {
        if (visiable)
            setViewsVisible(homeSubjectLayout);
        else
            setViewsGone(homeSubjectLayout);
    }

    /**
     * Unlike CourseCwareView.setTitle, this writes the right-hand button text, not the centre
     * title.
     */
    public void setTitle(CharSequence title) {
        navigationBar.getTitleBar().setRightText(title);
    }

    @Override
    public void setClickListener(View.OnClickListener l) {
        navigationBar.getTitleBar().setRightClickListener(l);
    }

    public void setTitleResource(int resId) {
        navigationBar.getTitleBar().setTitleRes(resId);
    }

    public void setTitleText(String title) {
        navigationBar.getTitleBar().setTitle(title);
    }

    
    public FrameLayout getHomeMain() {
        return homeMain;
    }
    
}
