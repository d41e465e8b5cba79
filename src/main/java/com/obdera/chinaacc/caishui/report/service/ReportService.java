/*
 * Bound service whose onBind creates a new LocalBinder for each bind; that binder adds nothing to
 * Binder.
 */
package com.obdera.chinaacc.caishui.report.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class ReportService extends Service {

	/**
	 * 命令通知列表
	 */
	private List<CommandNotify> commandNotifies = new ArrayList<CommandNotify>();

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	public class LocalBinder extends Binder {

	}

}
