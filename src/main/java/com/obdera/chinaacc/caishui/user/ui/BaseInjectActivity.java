/*
 * Base for screens that build their body from a BaseView. onCreate asks the subclass for that view
 * and lets it init against this activity, then sets up the RequestApi, the shared Volley request
 * queue and the AppPreferences instance, and only then hands over to BaseActivity.onCreate. The
 * lifecycle hooks are left empty for subclasses to fill. Every toast helper builds an
 * ImageMessageToast on the application context.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.content.Intent;
import android.os.Bundle;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.chinaacc.caishui.user.view.ImageMessageToast;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;

/**
 * 实现了统一的activity启动方法openActivity及统一的Toast弹出方法showToast(String)
 * showResToast(int)
 */
public abstract class BaseInjectActivity extends BaseActivity {

    public RequestApi titleBar;
    protected AppPreferences appDataManager;
    protected com.android.volley.RequestQueue requestQueue;

    protected abstract BaseView createContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // createContentView and init run, and the three fields are assigned, before
        // super.onCreate, so anything BaseActivity runs from its own onCreate can already use
        // them.
        BaseView contentView = createContentView();
        // A subclass may return null to skip content-view setup entirely.
        if (contentView != null) {
            contentView.init(this);
        }
        titleBar = new RequestApi(this);
        requestQueue = BaseApplication.getInstance().getRequestQueue();
        appDataManager = AppPreferences.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initArguments() {
        // 子类覆盖此方法进行参数初始化
    }

    @Override
    protected void loadData() {
        // 子类覆盖此方法进行数据加载

    }

    @Override
    protected void initView() {
        // 子类覆盖此方法进行视图初始化

    }

    @Override
    protected void bindListeners() {
        // 子类覆盖此方法进行事件绑定
    }

    @Override
    protected void setupContent() {
        // 子类覆盖此方法进行内容设置

    }

    @Override
    protected void releaseResources() {
        // 子类覆盖此方法释放资源

    }

    public void openActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    protected void showIconResToast(int iconId, int strId) {
        new ImageMessageToast(getApplicationContext()).setIconRes(iconId).setTextRes(strId).show2();
    }

    protected void showIconToast(int iconId, String content) {
        new ImageMessageToast(getApplicationContext()).setIconRes(iconId).setText(content).show2();
    }

    /**
     * Both plain toast helpers pass 0 as the icon id to the icon variants.
     */
    public void showResToast(int strId) {
        showIconResToast(0, strId);
    }

    public void showToast(String content) {
        showIconToast(0, content);
    }

}
