/*
 * Runs a WorkerCallback on a new WorkerThread each time execute is called, handing it a
 * WorkerHandler. That handler is tied to the Looper of the constructing thread or, lacking one,
 * the main Looper. The callback reports with postResult or postError from its own thread, and the
 * handler then delivers onResult or onError to the listener on that Looper thread.
 */
package com.obdera.chinaacc.caishui.shopping.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 异步工作线程
 */

public class AsyncWorker {

	WorkerCallback callback;
	WorkerHandler handler;
	private WorkerListener listener;

	public AsyncWorker(WorkerCallback paramWorkerCallback) {
		this.callback = paramWorkerCallback;
		// Constructing this on a thread without a Looper falls back to the main Looper, so
		// listener calls then arrive on the main thread.
		Looper localLooper = Looper.myLooper();
		if (localLooper != null) {
			this.handler = new WorkerHandler(this, localLooper);
		} else {
			localLooper = Looper.getMainLooper();
			if (localLooper != null)
				this.handler = new WorkerHandler(this, localLooper);
			else
				this.handler = null;
		}
	}

	public void execute() {
		new WorkerThread(this).start();
	}

	public void setListener(WorkerListener paramWorkerListener) {
		this.listener = paramWorkerListener;
	}

	public static abstract interface WorkerCallback {

		public abstract void onReady(AsyncWorker.WorkerHandler workerHandler);
	}

	public static abstract interface WorkerListener {

		public abstract void onResult(Object paramObject);

		public abstract void onError(Object paramObject);
	}

	public final class WorkerHandler extends Handler {
		private AsyncWorker worker;

		public WorkerHandler(AsyncWorker asyncWorker, Looper looper) {
			super(looper);
			this.worker = asyncWorker;
		}

		public void postResult(Object paramObject) {
			Message localMessage = Message.obtain();
			// handleMessage maps code 1 to onResult and 0 to onError; other codes are dropped.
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
				if (AsyncWorker.this.listener != null)
					AsyncWorker.this.listener.onError(paramMessage.obj);
				break;
			case 1:
				if (AsyncWorker.this.listener != null)
					AsyncWorker.this.listener.onResult(paramMessage.obj);
				break;
			}
		}
	}
}
