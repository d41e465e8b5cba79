/*
 * Lets the user choose a default download path among the detected storage volumes. The paths are
 * looked up once and cached on the activity, and DownloadPathDialogListener handles the choice.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.obdera.lib.util.SDCardUtil;
import com.obdera.lib.widget.ToastUtil;

class StoragePathDialogListener implements View.OnClickListener {
    final SettingActivity activity;

    StoragePathDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		if (activity.storagePaths == null) {
			activity.storagePaths = SDCardUtil.getStoragePaths();
		}
		if (this.activity.storagePaths == null|| activity.activity.isFinishing ()) {
			return;}
		// With a single path there is nothing to choose, so only a toast saying one card was found
		// appears.
		if (activity.storagePaths.length == 1) {			
			ToastUtil.showToast(activity.activity, "只识别了1张存储卡！");
		}else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(activity.activity);
			
			// The -1 argument leaves every item unselected when the dialog opens.
			dialog.setTitle("请选择默认下载路径")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(activity.storagePaths, -1 , new DownloadPathDialogListener(StoragePathDialogListener.this))
						.setNegativeButton("取消", null).show();
		}
	}
}
