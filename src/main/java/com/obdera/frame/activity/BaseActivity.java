/*
 * Base Activity that fixes the creation order for subclasses: onCreate calls initArguments, fills
 * tag, activity and config, registers itself with the application's activity manager, then calls
 * loadData, initView, bindListeners and setupContent in that order. Resume and pause are logged
 * and forwarded to the paired MobclickAgent calls, and onDestroy hands cleanup to
 * releaseResources. The application object must be a BaseApplication, since onCreate and
 * onBackPressed cast to it.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.Properties;

/**
 * 定义Activity的基本方法，封装具体实现过程
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Never set here; it stays null until a subclass creates it, as BaseSplashActivity does
     * lazily.
     */
    public Handler uiHandler;
    /**
     * 当前Activity的日志标签
     */
    public String tag = "BaseActivity";
    /**
     * 当前Activity的Context
     */
    public BaseActivity activity;
    /**
     * 配置参数
     */
    public Properties config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before tag, activity and config are assigned, so an implementation still sees tag
        // at its default and activity and config as null.
        initArguments();

        // Uses the concrete subclass's fully qualified class name as the log tag.
        tag = this.getClass().getName();
        activity = this;
        BaseApplication app = (BaseApplication) getApplication();

        app.getActivityManager().addActivity(this);
        config = AppConfig.getInstance().getProperties();

        // loadData runs before initView, so loading data cannot rely on views set up there.
        loadData();
        initView();
        bindListeners();
        setupContent();
        Logger.info(tag, "创建");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(tag, "重新显示");
        MobclickAgent.onResume(this.activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(tag, "暂停");
        MobclickAgent.onPause(this.activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        Logger.info(tag, "销毁");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ((BaseApplication) getApplication()).getActivityManager().removeActivity(this);
    }

    /**
     * 隐藏view所在窗口的软键盘
     */
    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected abstract void initArguments();

    /**
     * 加载数据模型，提供给界面显示的数据
     */
    protected abstract void loadData();

    /**
     * 初始化View对象的声明和赋值
     */
    protected abstract void initView();

    /**
     * 为每个View对象添加监听器
     */
    protected abstract void bindListeners();

    /**
     * 装载UI内容
     */
    protected abstract void setupContent();

    /**
     * 销毁保存的资源
     */
    protected abstract void releaseResources();

}
