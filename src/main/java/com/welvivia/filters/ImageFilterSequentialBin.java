/*
 * Passes a bitmap, together with an integer bin array and a width and height, to a native routine
 * and returns the same bitmap object, so any change happens in place.
 */
package com.welvivia.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.representation.FilterRepresentation;

import org.opencv.core.Mat;

/**
 * Processes an image in native code using a given array of bins.
 */
public class ImageFilterSequentialBin implements ImageFilter {
	/**
	 * Leaves bins null and the size zero, and init does not fill them, so only the three-argument
	 * constructor readies applyFilter.
	 */
	public ImageFilterSequentialBin() {
		mName = "SequentialBin";
	}
	private int[] bins;
	private int height;
	private int width;

	public ImageFilterSequentialBin(int[] bins, int width, int height) {
		this.bins = bins;
		this.width = width;
		this.height = height;
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap) {
		nativeApplyFilter(bitmap, bins, width, height);
		return bitmap;
	}

	@Override
	public boolean release() {
		return false;
	}

	
	@Override
	public Mat save(Mat input) {
		return null;
	}

	@Override
	public boolean releaseLive() {
		return false;
	}

	@Override
	public boolean init(int mWidth, int mHeight,
			FilterRepresentation filterRep, Context mContext) {
		return false;
	}

	@Override
	public Object applyFilterLive(Object input) throws HDException {

		return null;
	}

	/**
	 * Resolved from a native library that must be loaded before the first call, or the call throws
	 * UnsatisfiedLinkError.
	 */
	protected native void nativeApplyFilter(Bitmap bitmap, int[] bins,
			int width, int height);

	private String mName;

	@Override
	public boolean initLive(int mWidth, int mHeight,
			FilterRepresentation filterRepresentation, Context mContext) {
		return false;
	}

}
