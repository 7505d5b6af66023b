/*
 * Pans an ImageView's image with one finger and scales it with two. Each move rebuilds the image
 * matrix from a snapshot taken when the gesture, or its second finger, began. The events share
 * four pieces of state: the snapshot, the first touch point, the pinch midpoint with its starting
 * finger distance, and whether a pinch is under way.
 */
package com.quamerio.base.views;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves an ImageView's image with one finger and zooms it with two, through the view's matrix.
 */
public class MulitPointTouchListener implements View.OnTouchListener {
	/**
	 * Snapshot taken at ACTION_DOWN and again when a pinch starts. Each move applies its offset or
	 * scale to a fresh copy of it, so changes never pile up from one event to the next.
	 */
	private final Matrix start = new Matrix();
	private final PointF down = new PointF();
	private final PointF mid = new PointF();
	private float startDistance;
	private boolean zooming;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// Android applies setImageMatrix only under the MATRIX scale type.
		view.setScaleType(ImageView.ScaleType.MATRIX);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			start.set(view.getImageMatrix());
			down.set(event.getX(), event.getY());
			zooming = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			// Fingers that land within 10 px of each other start no pinch. This also keeps the
			// scale division below away from a zero or tiny divisor.
			if (startDistance > 10f) {
				start.set(view.getImageMatrix());
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				zooming = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			Matrix matrix = new Matrix(start);
			if (zooming && event.getPointerCount() > 1) {
				// Example: fingers 100 px apart at the start and 150 px apart now give a scale of
				// 1.5 about the starting midpoint.
				float scale = distance(event) / startDistance;
				matrix.postScale(scale, scale, mid.x, mid.y);
			} else if (!zooming) {
				matrix.postTranslate(event.getX() - down.x, event.getY() - down.y);
			}
			view.setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			zooming = false;
			break;
		default:
			break;
		}
		// Returns true for every event so the view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * Needs at least two pointers. Example: offsets of 3 and 4 give a distance of 5.
	 */
	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
