/*
 * Thread that runs the task's doInBackground and posts the result to the task's handler as the
 * message obj. MainHandler does not read the what value 888.
 */
package com.obdera.chinaacc.caishui.user.data;

class WorkerThread extends Thread {
	final BackgroundTask task;
	private final Object params;

	WorkerThread(BackgroundTask task, Object params) {
		this.task = task;
		this.params = params;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		Object result = task.doInBackground(params);
		task.handler.sendMessage(task.handler.obtainMessage(888, result));
	}
}
