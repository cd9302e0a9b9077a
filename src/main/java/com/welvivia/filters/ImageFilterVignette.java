/*
 * Draws onto a bitmap a circle filled with a radial gradient centred on the image, with a radius
 * that reaches the corners. The gradient runs from a transparent low color through a partly opaque
 * mid color to an opaque high color, and the representation's hardness drives the stops and the
 * mid alpha. The constructor, init and initLive set up the same size, radius and paint, and
 * applyFilter and applyFilterLive then draw identically. release and releaseLive drop the paint
 * and arrays, so one of the init methods must run again before the next draw.
 */
package com.welvivia.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationVignette;

import org.opencv.core.Mat;

public class ImageFilterVignette implements ImageFilter {

	private String mName = "Vignette";
	private int mWidth, mHeight;
	private FilterRepresentationVignette filterRep;
	Paint paint = null;
	int radius = 0;
	Canvas canvas = null;
	int[] colors = new int[3];
	float[] positions = new float[3];

	public ImageFilterVignette() {
	}

	public ImageFilterVignette(int mWidth, int mHeight,
			FilterRepresentationVignette filter) {
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.filterRep = filter;
		// Half the diagonal from integer halves: for 1080x1920, sqrt(540*540 + 960*960) =
		// sqrt(1213200) ≈ 1101.4, truncated to 1101.
		radius = (int) Math.sqrt((mWidth / 2) * (mWidth / 2) + (mHeight / 2)
				* (mHeight / 2));
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		// The transfer mode is optional; without one the paint uses default source-over
		// compositing.
		if(filterRep.getMode() != null)
			paint.setXfermode(new PorterDuffXfermode(filterRep.getMode()));

	}

	/**
	 * Draws the vignette onto the given bitmap.
	 */
	@Override
	public Bitmap applyFilter(Bitmap mDestination) {

		// The canvas draws straight into mDestination, which must be mutable, and the centre uses
		// the stored size rather than the bitmap's own, so the two should match.
		canvas = null;
		canvas = new Canvas(mDestination);
		setParams();
		Shader shader = new RadialGradient(mWidth / 2, mHeight / 2, radius,
				colors, positions, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		canvas.drawCircle(mWidth / 2, mHeight / 2, radius, paint);
		return mDestination;
	}

	public void setParams() {
		positions[0] = 0.0f;
		// Hardness in 0..100 moves the middle stop inward: 30 gives 0.7, so the ramp from
		// transparent to the mid color spans the inner 70% of the radius; 0 puts it at 1.0, beside
		// the last stop.
		positions[1] = 1.0f - filterRep.getHardness().getValue() / 100.0f;
		positions[2] = 1.0f;
		colors[0] = Color.argb(0, Color.red(filterRep.getColorLow()),
				Color.green(filterRep.getColorLow()),
				Color.blue(filterRep.getColorLow()));
		// Mid alpha scales with hardness up to 127: hardness 30 gives 127*30/100 = 38.1, cast to
		// 38.
		colors[1] = Color.argb(
				(int) (127.0 * filterRep.getHardness().getValue() / 100),
				Color.red(filterRep.getColorMid()),
				Color.green(filterRep.getColorMid()),
				Color.blue(filterRep.getColorMid()));
		colors[2] = Color.argb(255, Color.red(filterRep.getColorHigh()),
				Color.green(filterRep.getColorHigh()),
				Color.blue(filterRep.getColorHigh()));
	}

	@Override
	public Object applyFilterLive(Object bitmap) throws HDException {
		canvas = null;
		// The cast requires a Bitmap; any other input throws ClassCastException.
		canvas = new Canvas((Bitmap) bitmap);
		setParams();
		Shader shader = new RadialGradient(mWidth / 2, mHeight / 2, radius,
				colors, positions, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		canvas.drawCircle(mWidth / 2, mHeight / 2, radius, paint);
		return bitmap;
	}

	@Override
	/*
	 * destroys the filter
	 */
	public boolean release() {
		// Returns false even though the state is cleared.
		canvas = null;
		paint = null;
		colors = null;
		positions = null;
		return false;
	}

	@Override
	public Mat save(Mat input) {
		return null;

	}

	@Override
	public boolean releaseLive() {
		canvas = null;
		paint = null;
		colors = null;
		positions = null;
		return false;

	}

	@Override
	/*
	 * initialize the filter
	 */
	public boolean init(int mWidth, int mHeight, FilterRepresentation filter,
			Context mContext) {
		mName = "Vignette";
		// New arrays are needed here because release sets them to null.
		colors = new int[3];
		positions = new float[3];
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.filterRep = (FilterRepresentationVignette) filter;
		radius = (int) Math.sqrt((mWidth / 2) * (mWidth / 2) + (mHeight / 2)
				* (mHeight / 2));
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		if(filterRep.getMode() != null)
			paint.setXfermode(new PorterDuffXfermode(filterRep.getMode()));

		return true;
	}

	@Override
	public boolean initLive(int mWidth, int mHeight, FilterRepresentation filter,
			Context mContext) {
		mName = "Vignette";
		colors = new int[3];
		positions = new float[3];
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.filterRep = (FilterRepresentationVignette) filter;
		radius = (int) Math.sqrt((mWidth / 2) * (mWidth / 2) + (mHeight / 2)
				* (mHeight / 2));
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		if(filterRep.getMode() != null)
			paint.setXfermode(new PorterDuffXfermode(filterRep.getMode()));

		return true;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	public FilterRepresentationVignette getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationVignette filterRep) {
		this.filterRep = filterRep;
	}

}
