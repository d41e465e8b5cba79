/*
 * Personal home screen whose views are bound by annotation ids. It switches between a
 * login/register section and an upload section, and toggles a progress bar while loading. Clicks
 * from eight views go to one listener. Once the view is created, the top area is sized to two
 * fifths of the screen height. Callers must create the view before using the setters, since they
 * write to the bound fields.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;

/**
 * 我的主页VIew
 *
 */
@LayoutBinding(layoutId = R.layout.personal_layout)
public class PersonalView extends BaseView {

    /**
     * 客服按钮
     */
    @ViewIdBinding(viewId = R.id.rl_customer)
    View customerLayout;

    /**
     * 消息按钮
     */
    @ViewIdBinding(viewId = R.id.rl_msg)
    View msgLayout;

    /**
     * 个人信息按钮
     */
    @ViewIdBinding(viewId = R.id.rl_information)
    View informationLayout;

    /**
     * 附近的人按钮
     */
    @ViewIdBinding(viewId = R.id.rl_near)
    View nearLayout;

    /**
     * 头像View
     */
    @ViewIdBinding(viewId = R.id.head)
    ImageView headImage;

    /**
     * 标题View
     */
    @ViewIdBinding(viewId = R.id.title)
    TextView titleText;

    /**
     * 上传数据的布局
     */
    @ViewIdBinding(viewId = R.id.upload)
    View uploadView;

    /**
     * 登录布局
     */
    @ViewIdBinding(viewId = R.id.login)
    View loginView;

    /**
     * 登录注册布局
     */
    @ViewIdBinding(viewId = R.id.login_layout)
    View loginLayout;

    /**
     * 上传数据布局
     */
    @ViewIdBinding(viewId = R.id.upload_layout)
    View uploadLayout;

    /**
     * 登录按钮
     */
    @ViewIdBinding(viewId = R.id.btn_login)
    View loginButton;

    /**
     * 注册按钮
     */
    @ViewIdBinding(viewId = R.id.register)
    View registerView;
    /**
     * loading布局
     */
    @ViewIdBinding(viewId = R.id.loading)
    ProgressBar loadingBar;

    /**
     * 顶部布局
     */
    @ViewIdBinding(viewId = R.id.top_layout)
    View topLayout;

    @Override
    protected boolean hasLoadingView() {
        // Reports to the base class that this screen has a loading view; showLoading and
        // hideLoading switch the visibility of loadingBar.
        return true;
    }

    @Override
    public void hideLoading() {
        setViewsGone(loadingBar);
    }

    @Override
    public void showLoading() {
        setViewsVisible(loadingBar);
    }

    @Override
    public void setClickListener(View.OnClickListener mClickListener) {
        // One listener serves every clickable section, so it has to tell them apart itself, for
        // instance by view id; topLayout, headImage and titleText get no listener.
        customerLayout.setOnClickListener(mClickListener);
        msgLayout.setOnClickListener(mClickListener);
        informationLayout.setOnClickListener(mClickListener);
        nearLayout.setOnClickListener(mClickListener);
        uploadView.setOnClickListener(mClickListener);
        loginView.setOnClickListener(mClickListener);
        loginButton.setOnClickListener(mClickListener);
        registerView.setOnClickListener(mClickListener);
    }

    /**
     * 设置头像图片
     *
     * @param bm
     */
    public void setHeadImage(Bitmap bm) {
        headImage.setImageBitmap(bm);
    }

    /**
     * 设置标题
     *
     * @param name
     */
    @Override
    public void setTitle(CharSequence name) {
        titleText.setText(name);
    }

    /**
     * 改变上传View布局 以及登录注册布局
     *
     * @param isLogin
     */
    public void switchLayout(boolean isLogin) {
        if (isLogin) {
            // Exactly one of the two sections is visible afterwards: a logged-in user sees the
            // upload section, anyone else sees login and register.
            setViewsGone(loginLayout);
            setViewsVisible(uploadLayout);
        } else {
            setViewsGone(uploadLayout);
            setViewsVisible(loginLayout);
        }
    }

    /**
     * 设置顶部布局高度
     */
    public void setViewHeight(View view, int height) {
        // New LinearLayout params replace any existing ones: width fills the parent and height is
        // the given pixel value, so margins or weight from the layout file are not kept.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, height);
        view.setLayoutParams(params);
    }

    @Override
    public View createView(Context ctx) {
        View view = super.createView(ctx);
        // ctx must be an Activity because of the cast below, and the top area's height comes from
        // the display's pixel height.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        // Integer math, so 1920 pixels gives 2 * 1920 / 5 = 768, and 1280 gives 512.
        setViewHeight(topLayout, (int) (2 * screenHeight / 5));
        return view;
    }
}
