/*
 * Static helpers that load an animation resource and start it on a view: a rotation at constant
 * speed that also makes the view visible, and a jump that leaves visibility as it is.
 */
package com.obdera.chinaacc.caishui.user.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.obdera.chinaacc.caishui.R;

public class AnimationHelper {

	/**
	 * 旋转
	 */
	public static void startRotateAnimation(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.tutorail_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		// The view is made visible first so that a hidden view can be seen while it spins.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}

	/**
	 * 跳跃
	 */
	public static void startJumpAnimation(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.jump_arow);
		view.startAnimation(animation);
	}
}
