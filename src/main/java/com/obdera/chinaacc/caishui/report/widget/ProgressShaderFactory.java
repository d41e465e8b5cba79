/*
 * Builds the horizontal gradient that ShadeView's progress shape is painted with: blue up to one
 * stop, a blend, then red to the right edge. ShapeDrawable calls resize with its bounds, so the
 * gradient spans the drawable's current width.
 */
package com.obdera.chinaacc.caishui.report.widget;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

/**
 * 按进度生成蓝红两色的水平渐变
 */
class ProgressShaderFactory extends ShapeDrawable.ShaderFactory {
	final ShadeView shadeView;
	private final float progress;

	ProgressShaderFactory(ShadeView shadeView, float progress) {
		this.shadeView = shadeView;
		this.progress = progress;
	}

	@Override
	public Shader resize(int width, int height) {
		// The stops are fractions of the width. Progress 0.5 falls in the .3 to .8 band, giving
		// blue up to 0.4, a blend to 0.7, then red. Progress at or below 0 leaves both stops at 0.
		float middle1 = 0;
		float middle2 = 0;

		if (0 < progress && progress <= .1) {
			middle1 = progress;
			middle2 = progress + .05f;
		} else if (.1 < progress && progress <= .2) {
			middle1 = progress;
			middle2 = progress + .1f;
		} else if (.2 < progress && progress <= .3) {
			middle1 = progress;
			middle2 = progress + .2f;
		} else if (.3 < progress && progress <= .8) {
			middle1 = progress - .1f;
			middle2 = progress + .2f;
		} else if (.8 < progress) {
			middle1 = progress;
			middle2 = progress + .1f;
		}
		LinearGradient lg = new LinearGradient(0, height / 2, width, height / 2,
				new int[] { 0xFF2F94D8, 0xFF2F94D8, 0xFFFC5051, 0xFFFC5051 }, new float[] { 0,
						middle1, middle2, 1 }, Shader.TileMode.MIRROR);
		return lg;
	}
}
