/*
 * Application base that exposes itself and its application context as statics, owns one lazily
 * created Volley queue and one ActivityPool, and gives subclasses hooks for config and directory
 * setup. onCreate sets instance and context before it calls loadConfig and createDirectories, so
 * both hooks can use getInstance and context. initCore must be called separately to open the
 * database and set up the image loader.
 */
package com.obdera.frame.activity;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obdera.frame.db.BaseDbUpgrader;
import com.obdera.frame.db.DatabaseManager;
import com.obdera.frame.log.Logger;

/**
 * 应用基类：全局Context、网络请求队列、Activity记录、数据库
 */
public class BaseApplication extends Application {
    public static final String TAG = "BaseApplication";
    /**
     * 全局的应用Context
     */
    public static Context context;
    /**
     * Null until onCreate runs, so getInstance returns null before the application object is
     * created.
     */
    private static BaseApplication instance;
    private static int launcherIcon;
    private RequestQueue requestQueue;
    private final ActivityPool activityPool = new ActivityPool();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        loadConfig();
        createDirectories();
    }

    /**
     * 读入配置，子类实现
     */
    protected void loadConfig() {
    }

    /**
     * 创建存储目录，子类实现
     */
    protected void createDirectories() {
    }

    /**
     * 打开数据库，初始化图片加载
     */
    public void initCore() {
        DatabaseManager.getInstance().init(context);
        // Guarded, so calling initCore more than once sets up the image loader only the first
        // time.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    /**
     * 立即执行数据库升级，失败时只记录日志
     */
    public void registerUpgrader(BaseDbUpgrader upgrader) {
        try {
            // Runs on the calling thread. An exception is logged and not rethrown, so the caller
            // carries on.
            upgrader.runUpgrade();
        } catch (Exception e) {
            Logger.error(TAG, "数据库升级失败：" + e);
        }
    }

    public void setLauncherIcon(int resId) {
        launcherIcon = resId;
    }

    public static int getLauncherIcon() {
        return launcherIcon;
    }

    public ActivityPool getActivityManager() {
        return activityPool;
    }

    /**
     * Returns the same object as getActivityManager.
     */
    public ActivityPool getActivityPool() {
        return activityPool;
    }

    public synchronized RequestQueue getRequestQueue() {
        // Created on first use and then reused. The method is synchronized so that two threads
        // can't create two queues.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * 加入请求队列，tag为空时用默认标签
     */
    public <T> void addToRequestQueue(Request<T> request, Object tag) {
        // For example, a null or "" tag is replaced by "BaseApplication", the same tag the
        // one-argument overload uses.
        request.setTag(tag == null || "".equals(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        addToRequestQueue(request, TAG);
    }

    /**
     * 取消某标签的全部请求
     */
    public void cancelPendingRequests(Object tag) {
        // There is nothing to cancel before the queue exists, and a null tag is ignored.
        if (requestQueue != null && tag != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
