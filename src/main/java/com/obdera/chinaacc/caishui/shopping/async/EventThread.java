/*
 * Runs the event dispatcher's callback on this thread with the handler bound to the dispatcher's
 * Looper.
 */
package com.obdera.chinaacc.caishui.shopping.async;

/**
 * 事件线程
 */

class EventThread extends Thread {
	final EventDispatcher dispatcher;

	EventThread(EventDispatcher paramEventDispatcher) {
		this.dispatcher = paramEventDispatcher;
	}

	@Override
	public void run() {
		this.dispatcher.callback.onReady(this.dispatcher.handler);
	}
}
