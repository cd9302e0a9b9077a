/*
 * Applies a linear light blend of an image with a mask image by handing OpenCV Mats to a native
 * routine. Size, blend settings and Context arrive through the constructor or init. The first
 * applyFilter or save reads the mask from disk, scales it, reorders its channels and keeps it
 * until release or releaseMask. Either the settings' input file or the caller's own Bitmap or Mat
 * is blended, and the result lands in the settings' output file or goes back to the caller. The
 * live calls return null or false.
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

public class ImageFilterLinearLight implements ImageFilter, ChannelBlend {

	/**
	 * Mask kept across calls in RGBA order at mWidth by mHeight; left null until first needed or
	 * after it is released.
	 */
	Mat mask;
	/**
	 * Scratch Mat for the image being blended, reused by applyFilter across calls.
	 */
	Mat mInput = new Mat();
	String mName;
	private FilterRepresentationChannelBlend filterRep;

	int mWidth, mHeight;
	Context context;

	protected native void nativeApplyFilter(long inputAddr, long maskAddr,
			int alpha);

	public ImageFilterLinearLight() {
	}

	public ImageFilterLinearLight(int width, int height,
			FilterRepresentationChannelBlend filterRep1, Context context) {
		mName = "LinearLight";
		filterRep = filterRep1;
		mWidth = width;
		mHeight = height;
		this.context = context;
	}

	@Override
	public Bitmap applyFilter(Bitmap in) {

		if (mask == null) {

			mask = new Mat();
			// Paths beginning with "/" are used as they are; anything else is taken relative to
			// the resource directory from FileUtils.
			if (filterRep.getMaskAddress().startsWith("/")) {
				mask = Highgui.imread(filterRep.getMaskAddress(), -1);
			} else {
				mask = Highgui.imread(FileUtils.GetResourceDir(context)
						+ filterRep.getMaskAddress(), -1);
			}

			// When the mask file cannot be read, null is returned and mask is set back to null.
			if (mask.empty()) {
				mask = null;
				return null;
			}
			// Whatever size the file has, the mask ends up at the width and height given by the
			// constructor or init.
			Imgproc.resize(mask, mask, new Size(mWidth, mHeight));
			// Swapped from imread's BGRA order to the RGBA order that bitmapToMat produces for the
			// input.
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);

		}

		// Without an input file the caller's bitmap is the source; with one, the file is read as
		// 3-channel BGR and widened to RGBA, so both sources reach the native call in the same
		// layout.
		if (filterRep.getInputImage() == null) {

			if (mInput == null)
				mInput = new Mat();
			try {
				Utils.bitmapToMat(in, mInput, true);
			} catch (Exception e) {
				Log.e(TAG, "Unable to convert bitmap to Mat");
				return null;
			}
		} else {
			mInput = Highgui.imread(filterRep.getInputImage(),
					Highgui.CV_LOAD_IMAGE_COLOR);
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);

		}

		// The blend is done natively on the two Mats' memory, and its result is taken from mInput
		// afterwards.
		nativeApplyFilter(mInput.getNativeObjAddr(), mask.getNativeObjAddr(),
				filterRep.getAlpha().getValue());

		if (filterRep.getOutputImage() != null) {
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
			Highgui.imwrite(filterRep.getOutputImage(), mInput);
			mInput.release();
		} else {

			// matToBitmap overwrites the caller's bitmap, so the returned object is the same one
			// passed in, now blended.
			Utils.matToBitmap(mInput, in);

			mInput.release();
		}

		return in;
	}

	@Override
	public Mat save(Mat in) {
		if (mask == null) {

			mask = new Mat();
			if (filterRep.getMaskAddress().startsWith("/")) {
				mask = Highgui.imread(filterRep.getMaskAddress(), -1);
			} else {
				mask = Highgui.imread(FileUtils.GetResourceDir(context)
						+ filterRep.getMaskAddress(), -1);
			}
			if (mask.empty()) {
				mask = null;
				return null;
			}
			Imgproc.resize(mask, mask, new Size(mWidth, mHeight));
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);
		}

		if (filterRep.getInputImage() != null) {
			mInput = Highgui.imread(filterRep.getInputImage(),
					Highgui.CV_LOAD_IMAGE_COLOR);
		} else {
			mInput = in.clone();
		}
		if (mask.empty()) {
			return null;
		} else {
			// A 3-channel BGR Mat from imread comes out of this as RGBA with an added alpha
			// channel, the layout the native blend receives.
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGRA2RGBA);

			nativeApplyFilter(mInput.getNativeObjAddr(),
					mask.getNativeObjAddr(), filterRep.getAlpha().getValue());
			// Converted to BGR both for imwrite and for the Mat handed back to the caller.
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
			if (filterRep.getOutputImage() != null) {
				Highgui.imwrite(filterRep.getOutputImage(), mInput);
				mInput.release();
				mInput = null;

				return in;
			} else {

				in = mInput.clone();
				mInput.release();
				mInput = null;
				return in;
			}
		}
	}

	@Override
	public boolean init(int width, int height, FilterRepresentation filter,
			Context con) {
		filterRep = (FilterRepresentationChannelBlend) filter;
		mWidth = width;
		mHeight = height;
		context = con;

		return true;
	}

	@Override
	public boolean release() {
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

	static String TAG = "Image Filter LinearLight";

	public FilterRepresentationChannelBlend getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationChannelBlend filterRep) {
		this.filterRep = filterRep;
	}

	@Override
	public void releaseMask() {
		if (mask != null) {
			mask.release();
			mask = null;
		}

	}

	@Override
	public Object applyFilterLive(Object in) throws HDException {
		return null;
	}

	@Override
	public boolean initLive(int width, int height,
			FilterRepresentation filterRep, Context context) {
		return false;
	}

	@Override
	public boolean releaseLive() {
		return false;
	}

}
