/*
 * Starts an EventThread per execute call that runs the EventCallback with an EventHandler, so the
 * work happens off the Looper thread while its outcome returns to it. The handler is bound at
 * construction to the current thread's Looper or to the main one. postResult and postError queue
 * messages that handleMessage turns into listener calls.
 */
package com.obdera.chinaacc.caishui.shopping.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 事件触发
 */

public class EventDispatcher {

	EventCallback callback;
	EventHandler handler;
	private EventListener listener;

	public EventDispatcher(EventCallback paramEventCallback) {
		this.callback = paramEventCallback;
		// Without a Looper on the constructing thread, results are delivered on the main Looper.
		Looper localLooper = Looper.myLooper();
		if (localLooper != null) {
			this.handler = new EventHandler(this, localLooper);
		} else {
			localLooper = Looper.getMainLooper();
			if (localLooper != null)
				this.handler = new EventHandler(this, localLooper);
			else
				this.handler = null;
		}
	}

	public void execute() {
		new EventThread(this).start();
	}

	public void setListener(EventListener paramEventListener) {
		this.listener = paramEventListener;
	}

	public static abstract interface EventCallback {

		public abstract void onReady(EventDispatcher.EventHandler eventHandler);
	}

	public static abstract interface EventListener {

		public abstract void onResult(Object paramObject);

		public abstract void onError(Object paramObject);
	}

	public final class EventHandler extends Handler {
		private EventDispatcher dispatcher;

		public EventHandler(EventDispatcher eventDispatcher, Looper looper) {
			super(looper);
			this.dispatcher = eventDispatcher;
		}

		public void postResult(Object paramObject) {
			Message localMessage = Message.obtain();
			localMessage.what = 1;
			localMessage.obj = paramObject;
			sendMessage(localMessage);
		}

		public void postError(Object paramObject) {
			Message localMessage = Message.obtain();
			localMessage.what = 0;
			localMessage.obj = paramObject;
			sendMessage(localMessage);
		}

		@Override
		public void handleMessage(Message paramMessage) {
			switch (paramMessage.what) {
			default:
				break;
			// The listener is looked up only when the message is handled, so a listener set after
			// execute still receives undelivered messages; with none set, the message is dropped.
			case 0:
				if (EventDispatcher.this.listener != null)
					EventDispatcher.this.listener.onError(paramMessage.obj);
				break;
			case 1:
				if (EventDispatcher.this.listener != null)
					EventDispatcher.this.listener.onResult(paramMessage.obj);
				break;
			}
		}
	}
}
