/*
 * Sets up the whole app at process start. It loads the properties file, stores the device-derived
 * app key in AppConstants.appKey, initialises the base core, registers the database upgrader and
 * sets the launcher icon. Its override of createDirectories reads path names from the loaded
 * AppConfig properties and creates each one under external storage. The key set here is the one
 * LoginActivity.saveAccount later uses to encrypt stored passwords.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.os.Environment;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppConstants;
import com.obdera.chinaacc.caishui.app.dao.DatabaseUpgrader;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.settings.DownloadSettings;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.DeviceInfo;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.SDCardUtil;

import java.io.File;
import java.util.Properties;

/**
 * 应用程序全局类
 */
public class ModelApplication extends BaseApplication {

    /**
     * initAppConfig runs right after super.onCreate, so appKey is already set before any activity
     * that encrypts with it can start.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化应用密钥
        initAppConfig();
        // 初始化核心模块
    	initCore();
        // 注册数据库升级接口
        registerUpgrader(new DatabaseUpgrader(context));
        // 设置默认图标
        setLauncherIcon(R.drawable.ic_launcher);
       
    }

    @Override
    protected void loadConfig() {
        // The properties file name is passed to AppConfig here. createDirectories and
        // LoginActivity.requestCourseInfo read values such as "rootpath" and "domain" from it.
        AppConfig.getInstance().load(context, "@chinaacc.com.properties");
    }

    /**
     * Does nothing beyond logging when no SD card is available, so none of the configured
     * directories exist in that case.
     */
    @Override
    protected void createDirectories() {
        // 创建SD卡目录
        if (SDCardUtil.isAvailable()) {
            // Each configured name is joined to the external storage root with File.separator; for
            // example, a rootpath of "app" becomes "<storage>/app".
            String sdPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            Properties properties = AppConfig.getInstance().getProperties();
            // 创建程序根目录
            createSdDirectory(sdPath, properties.getProperty("rootpath"));
            // 创建数据库目录
            createSdDirectory(sdPath, properties.getProperty("dbpath"));
            // 创建下载目录
            createSdDirectory(sdPath, properties.getProperty("downloadpath"));
            // 创建图片缓存目录
            createSdDirectory(sdPath, properties.getProperty("imagepath"));
            // 创建压缩包目录
            createSdDirectory(sdPath, properties.getProperty("zippath"));
            // 创建图片缓存目录(不被Gallery检索)
            createSdDirectory(sdPath,
                    properties.getProperty("imagenomediapath"));
            // 创建下载目录(不被Gallery扫描)
            createSdDirectory(sdPath,
                    properties.getProperty("downloadnomediapath"));
            // 创建音频目录
            createSdDirectory(sdPath, properties.getProperty("audiopath"));
            // 创建下载设置给出的根目录下的目录
            String rootPath = properties.getProperty("rootpath");
            // This path comes from DownloadSettings.buildPath applied to the storage root plus
            // rootpath, not from a property directly.
            FileUtil.createDirectory(DownloadSettings.getInstance().buildPath(
                    sdPath + File.separator + rootPath));
        } else {
            Logger.info("BaseApplication", "没有SD卡!");
        }
    }

    /**
     * Logs only on success, so a failed createDirectory goes unreported and later writes into that
     * path may fail.
     */
    private void createSdDirectory(String sdPath, String directoryName) {
        boolean isSuccess = FileUtil
                .createDirectory(sdPath + File.separator + directoryName);
        if (isSuccess) {
            Logger.info("BaseApplication", "成功创建SD卡目录" + directoryName);
        }
    }

    /**
     * The key is derived from the device, so values encrypted with it are tied to the device that
     * produced the key.
     */
    private void initAppConfig() {
        AppConstants.appKey = DeviceInfo.getDeviceKey(context);
    }
   
}
