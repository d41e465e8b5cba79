/*
 * Handler that passes each message's obj to the task's onPostExecute and ignores msg.what.
 */
package com.obdera.chinaacc.caishui.user.data;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	final BackgroundTask task;

	MainHandler(BackgroundTask task) {
		this.task = task;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		task.onPostExecute(msg.obj);
	}
}
