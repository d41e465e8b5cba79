/*
 * Runs a callback on a new thread and brings its outcome back to a Looper thread. The constructor
 * binds a DispatchHandler to the calling thread's Looper. execute starts a DispatchThread that
 * passes that handler to onReady. The callback's postResult or postError calls then reach the
 * listener as onResult or onError, delivered on that Looper.
 */
package com.obdera.chinaacc.caishui.shopping.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 子线程执行，结果通过Handler回到Looper线程
 */

public class AsyncDispatcher {

	DispatchCallback callback;
	DispatchHandler handler;
	private DispatchListener listener;

	public AsyncDispatcher(DispatchCallback callback) {
		this.callback = callback;

		// When this is constructed on a thread with no Looper, the main Looper is used instead; if
		// that is also null, onReady later receives a null handler.
		Looper myLooper = Looper.myLooper();
		if (myLooper != null) {
			handler = new DispatchHandler(AsyncDispatcher.this, myLooper);
		} else {
			Looper mainLooper = Looper.getMainLooper();
			if (mainLooper != null) {
				handler = new DispatchHandler(AsyncDispatcher.this, mainLooper);
			} else {
				handler = null;
			}
		}
	}

	/**
	 * 开启一个子线程
	 */
	public void execute() {
		DispatchThread localDispatchThread = new DispatchThread(this);
		localDispatchThread.start();
	}

	/**
	 * 接口回调，在子线程中传入Handler
	 */
	public static interface DispatchCallback {

		public abstract void onReady(DispatchHandler handler);
	}
	
	public void setListener(DispatchListener listener) {
		this.listener = listener;
	}

	/**
	 * 结果消息Handler
	 */
	public final class DispatchHandler extends Handler {
		private AsyncDispatcher dispatcher;

		public DispatchHandler(AsyncDispatcher paramAsyncDispatcher,
				Looper paramLooper) {
			super(paramLooper);
			this.dispatcher = paramAsyncDispatcher;
		}

		public void postResult(Object paramObject) {
			Message localMessage = Message.obtain();
			// In handleMessage, code 1 means result and 0 means error; any other code is ignored.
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
			case 0:
				if (AsyncDispatcher.this.listener != null)
					AsyncDispatcher.this.listener.onError(paramMessage.obj);
				break;
			case 1:
				if (AsyncDispatcher.this.listener != null)
					AsyncDispatcher.this.listener.onResult(paramMessage.obj);
				break;
			}
		}
	}
	
	public static interface DispatchListener {

		public abstract void onResult(Object paramObject);

		public abstract void onError(Object paramObject);
	}
}
