/*
 * Wraps an AnimationDrawable in a Runnable so that starting it can be deferred to whatever runs
 * this Runnable; run never uses the stored activity reference.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter implements Runnable {

	final NewsDetailActivity activity;
	private final AnimationDrawable animation;

	AnimationStarter(NewsDetailActivity activity, AnimationDrawable animation) {
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public void run() {
		animation.start();
	}

}
