/*
 * Extracts the current course package off the main thread and records the result. It first removes
 * any earlier copy at classPath, then extracts into a course folder under the configured download
 * path, passing the device id. On success it saves the download record, counts the success and
 * sets status 1; on failure it sets status 11. In both cases it sends empty message 10 to
 * uiHandler, because views cannot be updated from this thread.
 */
package com.obdera.chinaacc.caishui.download.activate;

import android.os.Environment;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.settings.DownloadSettings;
import com.obdera.frame.cwarepackage.importer.PackageExtractor;
import com.obdera.lib.util.DeviceInfo;
import com.obdera.lib.util.StringUtil;

import java.io.File;

class DownloadTaskRunnable implements Runnable {
	final ActivationActivity activity;

	DownloadTaskRunnable(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String classPath = activity.downloadDir + File.separator	+ activity.currentCourse.getCourseId() 
						 + File.separator	+ StringUtil.toFolderName(activity.currentCourse.getVideoId());
		activity.deleteAndSave(classPath);
		String exDown = AppConfig.getInstance().getProperties().getProperty("downloadpath");
		String expectDownloadPath = Environment.getExternalStorageDirectory().getPath()	+ File.separator	+ exDown;
		String downloadDir = DownloadSettings.getInstance().getDownloadPath(expectDownloadPath);
		String rightPath = downloadDir + File.separator	+ activity.currentCourse.getCourseId();
		boolean copyOK = PackageExtractor.extract(activity.currentCourse, rightPath, activity.currentFilePath, DeviceInfo.getDeviceId(activity.activity));
		if (copyOK) {
			activity.saveCourseDownload(classPath);
			activity.successCount++;
			activity.currentItem.setStatus(1);
			activity.uiHandler.sendEmptyMessage(10);
		} else {
			activity.currentItem.setStatus(11);
			activity.uiHandler.sendEmptyMessage(10);
		}
	}
}
