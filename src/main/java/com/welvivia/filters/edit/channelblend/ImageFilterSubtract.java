/*
 * Blends a mask picture into still images through native code, either into a Bitmap with
 * applyFilter or into a copy of a Mat with save. Both load the mask on first use from the
 * representation's path, resize it to the width and height given to init or the constructor, and
 * keep it until release or releaseMask. The live-mode methods return fixed values and load
 * nothing.
 */
package com.welvivia.filters.edit.channelblend;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelBlend;
import com.welvivia.utils.FileUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterSubtract implements ImageFilter, ChannelBlend {

	Mat mInput = new Mat();
	Mat mask;
	private FilterRepresentationChannelBlend filterRep;
	String mName;
	Context context;

	int mWidth;
	int mHeight;

	static String TAG = "Image Filter Subtract";

	public ImageFilterSubtract() {

	}

	public ImageFilterSubtract(int width, int height,
			FilterRepresentationChannelBlend filterRep, Context context) {
		this.mName = "Subtract";
		this.filterRep = filterRep;
		this.mWidth = width;
		this.mHeight = height;
		this.context = context;
	}

	/**
	 * Returns bitmap with the blend applied in place, or null if the mask cannot be read or bitmap
	 * cannot become a Mat. With an output path set, the file receives the result.
	 */
	public Bitmap applyFilter(Bitmap bitmap) {

		if (mask == null) {
			mask = new Mat();
			// Paths starting with "/" are absolute; others are joined to the app resource
			// directory.
			if (filterRep.getMaskAddress().startsWith("/")) {
				mask = Highgui.imread(filterRep
						.getMaskAddress(), Highgui.CV_LOAD_IMAGE_UNCHANGED);
			} else {
				mask = Highgui.imread(FileUtils
						.GetResourceDir(context)
						+ filterRep.getMaskAddress(),
						Highgui.CV_LOAD_IMAGE_UNCHANGED);
			}

			// Resetting to null means a missing mask file is retried on each call.
			if (mask.empty()) {
				mask = null;
				return null;
			}
			Imgproc.resize(mask, mask, new Size(mWidth, mHeight));

			// A four-channel mask is needed here; RGBA order then matches the Mat built from the
			// bitmap.
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);
		}

		if (filterRep.getInputImage() == null) {
			if (mInput == null)
				mInput = new Mat();
			try {
				Utils.bitmapToMat(bitmap, mInput, true);
			} catch (Exception e) {
				Log.e(TAG, "Unable to convert bitmap to Mat");
				return null;
			}
		}

		else {
			mInput = Highgui.imread(filterRep.getInputImage(),
					Highgui.CV_LOAD_IMAGE_COLOR);
			// Three-channel BGR from disk is widened to RGBA so its channels line up with the
			// mask.
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);
		}
		nativeApplyFilter(mInput.getNativeObjAddr(), mask.getNativeObjAddr(),
				filterRep.getAlpha().getValue());

		// Alpha is dropped and the order is set to BGR before imwrite.
		if (filterRep.getOutputImage() != null) {
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
			Highgui.imwrite(filterRep.getOutputImage(), mInput);
			mInput.release();
		} else {
			Utils.matToBitmap(mInput, bitmap);
			mInput.release();
		}
		return bitmap;
	}

	/**
	 * Works on a clone of mat, read as BGRA, so mat itself is never changed. Returns mat after
	 * writing the output file, a new BGR Mat otherwise, or null when the mask cannot be loaded.
	 */
	@Override
	public Mat save(Mat mat) {
		if (mask == null) {
			mask = new Mat();
			if (filterRep.getMaskAddress().startsWith("/")) {
				mask = Highgui.imread(filterRep
						.getMaskAddress(), Highgui.CV_LOAD_IMAGE_UNCHANGED);
			} else {
				mask = Highgui.imread(FileUtils
						.GetResourceDir(context)
						+ filterRep.getMaskAddress(),
						Highgui.CV_LOAD_IMAGE_UNCHANGED);
			}

			if (mask.empty()) {
				mask = null;
				return null;
			}
			Imgproc.resize(mask, mask, new Size(mWidth, mHeight));
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);
		}

		if (filterRep.getInputImage() != null)
			mInput = Highgui.imread(filterRep.getInputImage(),
					Highgui.CV_LOAD_IMAGE_COLOR);
		else
			mInput = mat.clone();
		if (mask.empty())
			return null;

		else {

			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGRA2RGBA);
			nativeApplyFilter(mInput.getNativeObjAddr(),
					mask.getNativeObjAddr(), filterRep.getAlpha().getValue());
			// Converting back to BGR makes the result three-channel whatever the input had.
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);

			if (filterRep.getOutputImage() != null) {
				Highgui.imwrite(filterRep.getOutputImage(), mInput);
				mInput.release();
				mInput = null;
				return mat;
			} else {
				Mat mat2 = mInput.clone();
				mInput.release();
				mInput = null;
				return mat2;
			}
		}
	}

	/*
	 * @args filter is the image filter representation
	 * 
	 * @args context is the app context which gives resource directory location
	 */
	@Override
	public boolean init(int inputImageWidth, int inputImageHeight,
			FilterRepresentation filterRep, Context context) {
		// Records settings only; no image is loaded here.
		this.filterRep = (FilterRepresentationChannelBlend) filterRep;
		this.mWidth = inputImageWidth;
		this.mHeight = inputImageHeight;
		this.context = context;
		return true;
	}

	/**
	 * Releases the filter
	 */
	public boolean release() {
		// Releasing mask forces the next applyFilter or save to read the file again.
		if (mInput != null) {
			mInput.release();
			mInput = null;
		}

		if (mask != null) {
			mask.release();
			mask = null;
		}
		return true;
	}

	@Override
	public boolean releaseLive() {
		return false;
	}

	protected native void nativeApplyFilter(long addrInput, long addrMask,
			int alpha);

	public FilterRepresentationChannelBlend getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationChannelBlend filterRep) {
		this.filterRep = filterRep;
	}

	@Override
	public Object applyFilterLive(Object bitmap) throws HDException {
		return null;
	}

	@Override
	public boolean initLive(int mWidth, int mHeight,
			FilterRepresentation filterRep, Context context) {
		return false;
	}

	@Override
	public void releaseMask() {
		if (mask != null) {
			mask.release();
			mask = null;
		}
	}

}
