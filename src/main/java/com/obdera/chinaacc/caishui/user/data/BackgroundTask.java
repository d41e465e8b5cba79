/*
 * Runs doInBackground on a new WorkerThread and passes its result to onPostExecute through
 * MainHandler, after calling onPreExecute on the calling thread.
 */
package com.obdera.chinaacc.caishui.user.data;

import android.annotation.SuppressLint;
import android.os.Handler;

@SuppressLint("HandlerLeak")
public abstract class BackgroundTask<Params, Result> {

	/**
	 * Created along with the task, so it binds to the Looper of the thread that constructs the
	 * task, and onPostExecute runs on that thread.
	 */
	Handler handler = new MainHandler(this);

	public void execute(final Params params) {
		onPreExecute();
		final WorkerThread thread = new WorkerThread(this, params);
		thread.start();
	}
	
	public abstract void onPreExecute();

	public abstract Result doInBackground(Params params);

	public abstract void onPostExecute(Result result);
}
