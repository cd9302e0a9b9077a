/*
 * Blends an image with a mask image through a native linear dodge routine that works on OpenCV
 * Mats. The constructor or init supplies the target size, the blend settings and a Context. On
 * first use, applyFilter or save reads the mask, resizes it to that size and caches it until
 * release or releaseMask drops it. Input comes either from the settings' input file or from the
 * caller's Bitmap or Mat. The result goes either to the settings' output file or back to the
 * caller, and the live-camera methods do no blending.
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

public class ImageFilterLinearDodge implements ImageFilter, ChannelBlend {

	/**
	 * Cached RGBA mask at mWidth by mHeight; null means the next applyFilter or save reads it from
	 * disk again.
	 */
	Mat mask;
	/**
	 * Working buffer for the pixels being blended; release sets it to null, and applyFilter makes
	 * a new one when it finds null.
	 */
	Mat mInput = new Mat();
	String mName;
	private FilterRepresentationChannelBlend filterRep;

	int mWidth, mHeight;
	Context context;

	protected native void nativeApplyFilter(long inputAddr, long maskAddr,
			int alpha);

	public ImageFilterLinearDodge() {
	}

	public ImageFilterLinearDodge(int width, int height,
			FilterRepresentationChannelBlend filterRep1, Context context) {
		mName = "LinearDodge";
		filterRep = filterRep1;
		mWidth = width;
		mHeight = height;
		this.context = context;
	}

	@Override
	public Bitmap applyFilter(Bitmap in) {

		if (mask == null) {

			mask = new Mat();
			// A leading slash marks an absolute path; any other address is appended to the app's
			// resource directory, e.g. "masks/a.png" becomes GetResourceDir(context) +
			// "masks/a.png".
			if (filterRep.getMaskAddress().startsWith("/")) {
				// Flag -1 reads the file unchanged, keeping an alpha channel if it has one.
				mask = Highgui.imread(filterRep.getMaskAddress(), -1);
			} else {
				mask = Highgui.imread(FileUtils.GetResourceDir(context)
						+ filterRep.getMaskAddress(), -1);
			}

			// An unreadable mask file returns null; mask is set back to null so the next call
			// reads the file again.
			if (mask.empty()) {
				mask = null;
				return null;
			}
			// Scaled to the size given at construction or init, whatever size the mask file has.
			Imgproc.resize(mask, mask, new Size(mWidth, mHeight));
			// imread yields BGR(A) order while bitmapToMat yields RGBA, so the mask is swapped to
			// RGBA to line up channel for channel with the input.
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);

		}

		if (filterRep.getInputImage() == null) {

			if (mInput == null)
				mInput = new Mat();
			try {
				// Passing true un-premultiplies the bitmap's alpha so the blend sees straight
				// color values.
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

		// The native routine gets raw Mat addresses and the alpha setting; the blended pixels are
		// read back from mInput afterwards, so it writes into the input Mat in place.
		nativeApplyFilter(mInput.getNativeObjAddr(), mask.getNativeObjAddr(),
				filterRep.getAlpha().getValue());

		// With an output path the result goes to disk as BGR and the caller's bitmap comes back
		// untouched; otherwise the result is copied into that same bitmap.
		if (filterRep.getOutputImage() != null) {
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
			Highgui.imwrite(filterRep.getOutputImage(), mInput);
			// release frees the pixel data but keeps the Mat object, so the next bitmapToMat
			// allocates fresh storage.
			mInput.release();
		} else {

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
			// BGRA2RGBA also takes the 3-channel BGR from imread and adds full alpha.
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGRA2RGBA);

			nativeApplyFilter(mInput.getNativeObjAddr(),
					mask.getNativeObjAddr(), filterRep.getAlpha().getValue());
			// Back to BGR, the order imwrite expects and the order handed back to the caller.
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

	static String TAG = "Image Filter LinearDodge";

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
}
