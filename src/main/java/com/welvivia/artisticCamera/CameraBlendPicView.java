/*
 * Shows a stored bitmap at the top-left corner, underneath whatever ImageView itself draws. It
 * also holds a Path and two paints set to CLEAR, so filling with them erases to transparent.
 * triangle builds that path from the dimensions passed to setDimens.
 */
package com.welvivia.artisticCamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.widget.ImageView;

public class CameraBlendPicView extends ImageView {
	
	

	Bitmap bitmap = null;
	Path shape = null;
	int alpha = 50;

	Paint paintPath = null;
	Paint paintClear = null;

	int width = 0;
	int height = 0;

	public CameraBlendPicView(Context context) {

		super(context);
		shape = new Path();
		shape.reset();
		paintPath = new Paint();
		paintClear = new Paint();

		paintPath.setStyle(Paint.Style.FILL);
		paintPath.setColor(Color.argb(0, 255, 255, 255));
		// With CLEAR, a fill erases to transparency whatever the paint colour is.
		paintPath.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		paintClear.setColor(Color.argb(0, 255, 255, 255));
		paintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

	}

	public void setBitmap(Bitmap bitmap, String shapeName) {

		// shapeName must be non-null, because equals is called on it.
		shapeName.equals("triangle");

		this.bitmap = bitmap;

		invalidate();

	}

	public void releaseBitmaps() {

		// recycle frees the pixels, so the caller must not keep using this bitmap. Nulling it
		// makes onDraw skip it.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	void triangle() {

		Log.i("triangel", "triangle");

		shape.reset();
		// For width 200 and height 100, the points are (100, 0), (199, 99) and (0, 99). Before
		// setDimens, all the points collapse to the origin.
		shape.moveTo(width / 2, 0);
		shape.lineTo(width - 1, height - 1);
		shape.lineTo(0, height - 1);
		shape.close();

	}

	public void resume() {
		shape.reset();
		invalidate();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		if (bitmap != null)
			canvas.drawBitmap(bitmap, 0, 0, null);
		// Calling super after the bitmap puts the ImageView drawable on top of it.
		super.onDraw(canvas);
	}

	public void setDimens(int w, int h) {

		this.width = w;
		this.height = h;

	}

}
