/*
 * Runs the worker's callback on this thread, giving it the handler that reports back to the
 * worker's Looper.
 */
package com.obdera.chinaacc.caishui.shopping.async;

/**
 * 在子线程中回调
 */

class WorkerThread extends Thread {
	final AsyncWorker worker;

	WorkerThread(AsyncWorker paramAsyncWorker) {
		this.worker = paramAsyncWorker;
	}

	@Override
	public void run() {
		this.worker.callback.onReady(this.worker.handler);
	}
}
