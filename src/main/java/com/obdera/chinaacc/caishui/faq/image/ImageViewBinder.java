/*
 * Turns touches on one ImageView into edits of a single Matrix. The scale detector sees every
 * event first and handles pinches, and onTouch tracks the last finger position to pan. scale is
 * measured relative to the view's starting matrix, so the 1x to 3x bounds count from how the image
 * was first drawn.
 */
package com.obdera.chinaacc.caishui.faq.image;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片的手势缩放与拖动: pinch zooms the image (1x to 3x) and one finger drags it, through the
 * view's image matrix. The view keeps its own scale type until the first touch, whose drawn
 * matrix becomes the start. cleanup() detaches the touch handling.
 */
public class ImageViewBinder implements View.OnTouchListener,
		ScaleGestureDetector.OnScaleGestureListener {
	private static final float MIN_SCALE = 1.0f;
	private static final float MAX_SCALE = 3.0f;

	private ImageView imageView;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float scale = MIN_SCALE;
	/**
	 * Last position of the dragging finger in view coordinates; each move pans by the difference
	 * from here.
	 */
	private float lastX;
	private float lastY;

	public ImageViewBinder(ImageView imageView) {
		this.imageView = imageView;
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
		imageView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (imageView == null || imageView.getDrawable() == null) {
			// Without a drawable there is nothing to transform, and returning false leaves the
			// event unhandled.
			return false;
		}
		if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
			matrix.set(imageView.getImageMatrix());
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			imageView.setImageMatrix(matrix);
		}
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 剩下的手指继续拖动
			int index = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(index);
			lastY = event.getY(index);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				imageView.setImageMatrix(matrix);
			}
			// Updated even during a pinch, so the first one-finger move afterwards pans only from
			// the current spot.
			lastX = event.getX();
			lastY = event.getY();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
		// Works out the step that is actually allowed: at scale 2.5, a factor of 1.5 asks for
		// 3.75, which is clamped to 3, so 3/2.5 = 1.2 is applied.
		float factor = target / scale;
		scale = target;
		matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		imageView.setImageMatrix(matrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return imageView != null;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	/** 解除对图片控件的绑定 */
	public void cleanup() {
		if (imageView != null) {
			imageView.setOnTouchListener(null);
			imageView = null;
		}
	}
}
