package com.welvivia.artisticCamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The camera screen's view of the filtered preview: each frame that CameraWorkspace gets back from
 * the effect is handed to setBitmap and drawn by ArtisticSurface's drawing thread through the
 * matrix that setMatrix builds (turned upright by the sensor's orientation, mirrored for the front
 * camera, scaled to the surface). A tap focuses there or takes the picture, as the tap mode says; a
 * release that moved past CameraWorkspace's fling tolerances is a swipe, and a horizontal one
 * shuffles to the next effect; a pinch changes scale, which CameraWorkspace.setZoom turns into the
 * camera's zoom.
 */
public class CameraView extends ArtisticSurface {

	/**
	 * Kept within MIN_ZOOM..MAX_ZOOM by onScale; CameraWorkspace.setZoom turns it into the
	 * camera's zoom.
	 */
	public float scale = 1.f;
	public float MIN_ZOOM = 1.f;
	public float MAX_ZOOM = 4.f;

	ScaleGestureDetector detector;
	/**
	 * Set by onScale and cleared on each new touch, so a release that ends a pinch is neither a
	 * tap nor a swipe.
	 */
	boolean pinched = false;

	public CameraView(Context context) {
		super(context);
		detector = new ScaleGestureDetector(context, new ScaleListener());
	}

	/**
	 * previewWidth x previewHeight is the frame as the sensor gives it (landscape); it is turned by
	 * the sensor orientation of the open camera, mirrored for "front", and scaled to
	 * surfaceWidth x surfaceHeight.
	 */
	public void setMatrix(int previewWidth, int previewHeight, int surfaceWidth, int surfaceHeight,
			String facing, CameraWorkspace activity) {
		this.activity = activity;
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(activity.camIdx, info);
		setMatrixRotation(info.orientation, previewWidth, previewHeight);
		if ("front".equals(facing)) {
			// Mirrors about the middle of the turned frame, which is previewHeight wide, as the
			// scale below also assumes.
			matrix.postScale(-1, 1, previewHeight / 2f, 0);
		}
		// For example, a 1280x720 preview on a 1080x1920 surface is scaled by 1.5 both ways.
		matrix.postScale(surfaceWidth * 1.f / previewHeight, surfaceHeight * 1.f / previewWidth);
	}

	public void setBitmap(Bitmap bmp) {
		bitmap = bmp;
		draw = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (detector != null) {
			detector.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			pinched = false;
			prevX = x;
			preY = y;
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && !pinched && activity != null) {
			float dx = Math.abs(x - prevX), dy = Math.abs(y - preY);
			// Moving past either tolerance makes a swipe. Only a mostly horizontal swipe past the
			// X tolerance shuffles; other swipes do nothing.
			if (dx > activity.tolerance_flingX || dy > activity.tolerance_flingY) {
				CameraEffectsFragment effects = (CameraEffectsFragment) activity.getFragmentManager()
						.findFragmentByTag("CameraEffectsFragment");
				if (dx > activity.tolerance_flingX && dx > dy && effects != null) {
					effects.shuffle();
				}
			} else {
				// A tap always focuses. It also captures, unless touch focus is switched on for
				// this camera facing (the default is off).
				activity.applyTouchFocus();
				if (!activity.preferenceFile.getBoolean(activity.TOUCH_FOCUS_TAG + activity.Camera_Facing, false)) {
					activity.onClick(activity.capture);
				}
			}
		}
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			pinched = true;
			scale *= detector.getScaleFactor();
			// For example, a scale of 3.8 times a factor of 1.1 is 4.18, which is held at 4.
			scale = Math.max(MIN_ZOOM, Math.min(scale, MAX_ZOOM));
			if (activity != null) {
				activity.setZoom();
			}
			return true;
		}
	}
}
