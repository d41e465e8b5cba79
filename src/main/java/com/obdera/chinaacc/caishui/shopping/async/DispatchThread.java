/*
 * Calls the dispatcher's callback on this new thread, passing the handler that routes results back
 * to the dispatcher's Looper.
 */
package com.obdera.chinaacc.caishui.shopping.async;

/**
 * 在子线程中回调
 */

class DispatchThread extends Thread {
	final AsyncDispatcher dispatcher;

	DispatchThread(AsyncDispatcher paramAsyncDispatcher) {
		this.dispatcher = paramAsyncDispatcher;
	}

	@Override
	public void run() {
		this.dispatcher.callback.onReady(this.dispatcher.handler);
	}
}
