/*
 * Broadcast receiver that SyncService registers for connectivity-change broadcasts; it keeps a
 * reference to the service it was created for.
 */
package com.obdera.chinaacc.caishui.app.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {

	private final SyncService service;
	
	ConnectivityReceiver(SyncService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
