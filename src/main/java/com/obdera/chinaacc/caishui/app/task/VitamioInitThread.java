/*
 * Initializes Vitamio off the calling thread if it is not yet initialized, then drops the Context
 * reference it held.
 */
package com.obdera.chinaacc.caishui.app.task;

import android.content.Context;

import io.vov.vitamio.Vitamio;

/** Vitamio初始化线程 */
public class VitamioInitThread extends Thread {

	private Context context = null;

	public VitamioInitThread(Context context) {
		this.context = context;

	}

	@Override
	public void run() {
		super.run();
		if (!Vitamio.isInitialized(context)) {
			Vitamio.initialize(context);
		}

		context = null;
	}

}
