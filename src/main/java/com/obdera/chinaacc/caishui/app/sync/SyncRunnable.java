/*
 * Runs one sync pass off the main thread: unless the user is paid and the network is available, it
 * stops the service; otherwise it starts the history sync and then the behavior sync.
 */
package com.obdera.chinaacc.caishui.app.sync;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.lib.util.NetworkUtil;

class SyncRunnable implements Runnable {

	final SyncService service;
	
	SyncRunnable(SyncService service) {
		this.service = service;
	}
	
	public void run() {
		if(!PageExtra.isPaid() || !NetworkUtil.isNetworkAvailable(service.context)) {
			service.stopSelf();
			return;
		}
		service.syncStudyHistory();
		service.syncStudyBehavior();
	}

}
