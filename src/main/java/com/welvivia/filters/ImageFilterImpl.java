/*
 * Base ImageFilter whose methods do nothing and return false or null. The exception is
 * releaseLive, which frees two public conversion buffers that subclasses can fill while running
 * live.
 */
package com.welvivia.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.representation.FilterRepresentation;

import org.opencv.core.Mat;

public class ImageFilterImpl implements ImageFilter {

	public Bitmap inputConversionBitmap = null;
	/**
	 * Starts as an empty Mat; releaseLive sets it to null, so any reuse after that needs a new
	 * Mat.
	 */
	public Mat inputConversionMat = new Mat();

	@Override
	public boolean init(int width, int height,FilterRepresentation filterRep, Context context) {
		return false;
	}

	@Override
	public boolean initLive(int width, int height,FilterRepresentation filterRep, Context context) {
		return false;
	}

	@Override
	public Bitmap applyFilter(Bitmap input)throws HDException {
		return null;
	}

	@Override
	public Object applyFilterLive(Object input)throws HDException {
		return null;
	}

	@Override
	public Mat save(Mat input)throws HDException {
		return null;
	}

	@Override
	public boolean release() {
		return false;
	}

	@Override
	public boolean releaseLive() {
		// Each buffer is freed and then nulled, so a repeated releaseLive skips both.
		if (inputConversionBitmap != null) {
			inputConversionBitmap.recycle();
			inputConversionBitmap = null;
		}
		if (inputConversionMat != null) {
			inputConversionMat.release();
			inputConversionMat = null;
		}
		return true;
	}

}
