/*
 * Applies the storage root picked in the path dialog. It joins the root with the configured
 * download and no-media subpaths and creates both directories. If the download directory then
 * exists and has free space, it shows the free megabytes and the path and saves the path to
 * DownloadSettings.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.DialogInterface;

import com.obdera.frame.cwarepackage.download.settings.DownloadSettings;
import com.obdera.lib.util.DeviceInfo;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.SDCardUtil;
import com.obdera.lib.widget.ToastUtil;

import java.io.File;

/**
 * 设置->存储路径
 * 
 */
class DownloadPathDialogListener implements
		DialogInterface.OnClickListener {

	final StoragePathDialogListener host;

	DownloadPathDialogListener(final StoragePathDialogListener hostArg) {
		host = hostArg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes storagePaths, so the dialog's items must be listed in the same order as
		// that array.
		final String pathSelect = host.activity.storagePaths[which];
		final String downloadPath = pathSelect
				+ File.separator
				+ host.activity.config.getProperty("downloadpath");
		final String downloadNoMediaPath = pathSelect + File.separator
				+ host.activity.config.getProperty("downloadnomediapath");
		FileUtil.createDir(downloadPath);
		FileUtil.createDir(downloadNoMediaPath);
		File cacheFilePath = new File(downloadPath);
		if (cacheFilePath.exists()) {
			long sdMaxSize = SDCardUtil
					.getFreeSpaceMB(downloadPath);
			// A result of 0 MB or less counts as failure and leaves the stored download path
			// unchanged.
			if (sdMaxSize > 0) {
				host.activity.defaultDownloadSizeTextView.setText(sdMaxSize + "M");
				host.activity.defaultDownloadPathTextView.setText(downloadPath);
				DownloadSettings.getInstance()
						.setDownloadPath(downloadPath);
			} else {
				ToastUtil.showToast(host.activity.activity,
						"修改下载路径失败！");
			}
		} else {
			// When the directory is missing after creation, Android 4.4 and later gets a message
			// about external SD card access; older versions get the generic failure message.
			if(DeviceInfo.isAndroid44OrLater())
			{
				ToastUtil.showToast(host.activity.activity,
						"Android 4.4不支持读写外置SD卡！");
			}else{
			ToastUtil.showToast(host.activity.activity,
					"修改下载路径失败！");
			}
		}
		dialog.dismiss();
	}

}
