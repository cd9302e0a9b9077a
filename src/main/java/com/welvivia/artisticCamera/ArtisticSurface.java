/*
 * Runs a transparent overlay surface that repaints one bitmap from a background thread. Each
 * constructor ends by calling resume, so the loop in run starts before the surface exists. The
 * loop does nothing until draw becomes true, and nothing in this class sets it. On a pass where
 * draw is true, the loop clears the surface and draws bitmap through matrix, which
 * setMatrixRotation prepares. pause stops and joins the thread, and release also drops every
 * reference, so the object cannot be used again after release.
 */
package com.welvivia.artisticCamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ArtisticSurface extends SurfaceView implements Runnable, SurfaceHolder.Callback {

	// used to make thread control

	Thread ourThread = null;
	// used to make thread control

	volatile boolean isRunning = false;
	// hold drawing changes of {Foreground, on user visible]
	Bitmap bitmap;
	// last touch position of the user on screen

	float x = 0, y = 0, prevX = 0, preY = 0;
	// used when drawing the bitmap on the drawing thread
	Paint paint;
	// transform applied to the bitmap when drawing
	Matrix matrix;
	// set to request a redraw on the drawing thread
	volatile boolean draw = false;
	// surface holder
	SurfaceHolder ourHolder;

	CameraWorkspace activity;

	Context context;

	public ArtisticSurface(Context context) {

		super(context);
		ourHolder = getHolder();
		this.context = context;
		// Puts this surface above another media surface in the window, and the translucent format
		// lets cleared pixels show what lies beneath.
		this.setZOrderMediaOverlay(true);
		matrix = new Matrix();
		paint = new Paint();
		ourHolder.setFormat(PixelFormat.TRANSLUCENT);
		// The surface is usually not valid yet at this point, so run checks isValid before each
		// lock.
		resume();
	}

	public ArtisticSurface(Context context, AttributeSet attrs) {

		super(context, attrs);
		ourHolder = getHolder();
		this.context = context;
		this.setZOrderMediaOverlay(true);
		matrix = new Matrix();
		paint = new Paint();
		ourHolder.setFormat(PixelFormat.TRANSLUCENT);
		resume();
	}

	public ArtisticSurface(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		ourHolder = getHolder();
		this.context = context;
		this.setZOrderMediaOverlay(true);
		matrix = new Matrix();
		paint = new Paint();
		ourHolder.setFormat(PixelFormat.TRANSLUCENT);
		resume();
	}

	@Override
	public void run() {

		// The loop polls without sleeping. draw is cleared before the frame is drawn, so a request
		// made during a frame still causes one more frame.
		while (isRunning) {

			if (draw) {
				draw = false;
				if (bitmap != null) {

					// draw only when the surface is ready

					if (ourHolder.getSurface().isValid()) {
						Canvas canvas = ourHolder.lockCanvas();
						// CLEAR wipes the previous frame, so transparent parts of the bitmap do
						// not keep old pixels.
						canvas.drawColor(Color.TRANSPARENT,
								PorterDuff.Mode.CLEAR);

						paint.setAlpha(255);

						canvas.drawBitmap(bitmap, matrix, paint);
						ourHolder.unlockCanvasAndPost(canvas);
					}
				}

			}

		}

	}

	/**
	 * Blocks the calling thread until the surface becomes valid, then posts a single fully
	 * transparent frame.
	 */
	public void callInvalidate() {
		// wait until the surface is valid, then clear it
		while (true) {
			if (ourHolder.getSurface().isValid()) {
				Canvas canvas = ourHolder.lockCanvas();
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				ourHolder.unlockCanvasAndPost(canvas);
				Log.i("canvas surafce", "canvas surface clear");
				break;
			}
		}
	}

	public void pause() {

		// isRunning is volatile, so the loop sees the change, and join waits for the current pass
		// to finish. ourThread is used without a null check, so resume must have run first;
		// release guards against this.
		isRunning = false;
		try {
			ourThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		ourThread = null;
	}

	public void resume() {
		isRunning = true;
		ourThread = new Thread(this);
		ourThread.start();
	}

	/**
	 * Shifts the bitmap and rotates it about the centre of the swapped dimensions. For width 1080
	 * and height 1920, the translate is (420, -420), so the bitmap centre (540, 960) moves to
	 * (960, 540), which is the pivot and stays put.
	 */
	public void setMatrixRotation(float deg, float width, float height) {
		matrix.setTranslate((height / 2 - width / 2), (width / 2 - height / 2));
		matrix.postRotate(deg, (height / 2), (width / 2));

	}

	public void release() {
		if (ourThread != null) {
			pause();
		}
		// The thread must already be joined before these fields are nulled, because run
		// dereferences paint, matrix and ourHolder.
		isRunning = false;
		paint = null;
		matrix = null;
		ourHolder = null;
		bitmap = null;
		activity = null;
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only the position is recorded. Returning true consumes the down event, so the move and
		// up events of the gesture keep arriving.
		x = event.getX();
		y = event.getY();

		return true;
	}

	public void setActivity(CameraWorkspace activity) {

		this.activity = activity;
		// The clear blocks until the surface is valid.
		callInvalidate();
	}

}
