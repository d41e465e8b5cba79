/*
 * Background service that syncs study history and study behavior with the server and stops itself
 * once both are done. onCreate registers a connectivity receiver and starts a thread running
 * SyncRunnable, which starts both uploaders. Their listeners post message 1 (history) or 2
 * (behavior) to SyncHandler, and stopIfDone calls stopSelf only after both flags are set.
 * onDestroy unregisters the receiver and cancels pending requests of both uploaders.
 */
package com.obdera.chinaacc.caishui.app.sync;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdera.frame.log.Logger;

public class SyncService extends Service {

	private boolean historySynced = false;
	private StudyHistoryUploader historyUploader;
	private boolean behaviorSynced = false;
	private StudyBehaviorUploader behaviorUploader;
	Context context;
	boolean stopped = false;
	/**
	 * Created in onCreate on the main thread, so listener messages are handled there one at a
	 * time.
	 */
	private SyncHandler handler;
	
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.context = this;
		handler = new SyncHandler();
		registerConnectivityReceiver();
		startSync();
	}
	
	
	final void startSync() {
		// Each call starts a new thread.
		Thread syncThread = new Thread(new SyncRunnable(this));
		syncThread.start();
	}
	
	private class SyncHandler extends Handler{
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
				historySynced = true;
				stopIfDone();
				break;
			case 2:
				behaviorSynced = true;
				stopIfDone();
				break;
			}
			
		}
		
	}
	
	private void stopIfDone() {
		// The messages may arrive in either order; the service stops on whichever arrives second.
		if(behaviorSynced && historySynced) {
			// Lets a later start command run a new pass.
			stopped = true;
			this.stopSelf();
			Logger.info("SyncService", "同步完成数据且关闭服务");
		}
	}
	
	final void syncStudyHistory() {
		// Uploaders are created once and reused on later passes.
		if(historyUploader == null) {
			historyUploader = new StudyHistoryUploader(context,handler);
		}
		Logger.info("SyncService", "开始同步听课历史数据");
		historyUploader.uploadHistory();
	}
	
	final void syncStudyBehavior() {
		if(behaviorUploader == null) {
			behaviorUploader = new StudyBehaviorUploader(context,handler);
		}
		Logger.info("SyncService", "开始同步学习行为数据");
		behaviorUploader.upload();
	}
	
	
	@Override
	public void onDestroy() {
		unregisterReceiver(connectivityReceiver);
		connectivityReceiver = null;
		if (null != historyUploader) {
			historyUploader.cancel();
		}
		if(behaviorUploader != null){
			behaviorUploader.cancel();
		}
		super.onDestroy();
	}
	
	private void registerConnectivityReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectivityReceiver, filter);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only a service that has already finished a pass syncs again; on the first start,
		// onCreate has already begun one.
		if(stopped) {
			startSync();
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
