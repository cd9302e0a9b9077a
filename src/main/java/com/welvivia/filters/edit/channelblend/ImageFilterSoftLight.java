/*
 * Blends a mask picture into images through native code, in two modes. For still edits,
 * applyFilter (Bitmap in and out) and save (Mat in and out) share a lazily loaded mask sized by
 * init or the constructor, and release frees it. For live frames, initLive loads and rotates the
 * mask up front, applyFilterLive reuses it for each frame, and releaseLive frees the mask, the
 * working Mat and the output bitmap.
 */
package com.welvivia.filters.edit.channelblend;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelBlend;
import com.welvivia.utils.FileUtils;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterSoftLight implements ImageFilter,ChannelBlend{

	Mat mInput = new Mat();
	Mat mask;
	private FilterRepresentationChannelBlend filterRep;

	String mName;
	Context context;

	int mWidth;
	int mHeight;
	/**
	 * Live output bitmap, created on the first frame that needs one and reused after that.
	 */
	Bitmap bmp = null;
	static String TAG = "Image Filter SoftLight";

	public ImageFilterSoftLight() {

	}

	public ImageFilterSoftLight(int width, int height,
			FilterRepresentationChannelBlend filterRep, Context context) {
		this.mName = "SoftLight";
		this.filterRep = filterRep;
		this.mWidth = width;
		this.mHeight = height;
		this.context = context;
	}

	/**
	 * Returns bitmap holding the blended pixels, or null when the mask is missing or the bitmap
	 * conversion throws. If an input path is set, that file replaces bitmap as the source; if an
	 * output path is set, the result is written there.
	 */
	public Bitmap applyFilter(Bitmap bitmap) {

		if (mask == null) {
			mask = new Mat();
			// Paths that start with "/" are absolute; anything else is appended to the resource
			// directory from FileUtils.
			if (filterRep.getMaskAddress().startsWith("/")) {
				Log.e(TAG, "Mask Address = " + filterRep.getMaskAddress());
				mask = Highgui.imread(filterRep
						.getMaskAddress(), Highgui.CV_LOAD_IMAGE_UNCHANGED);
			} else {
				mask = Highgui.imread(FileUtils
						.GetResourceDir(context)
						+ filterRep.getMaskAddress(),
						Highgui.CV_LOAD_IMAGE_UNCHANGED);
			}

			// A failed read leaves mask null, so a later call retries the load.
			if (mask.empty()) {
				mask = null;
				return null;
			}
			Imgproc.resize(mask, mask, new Size(mWidth, mHeight));

			// Needs four channels, which CV_LOAD_IMAGE_UNCHANGED keeps when the file has alpha;
			// RGBA order then lines up with the input Mat.
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);
		}

		if (filterRep.getInputImage() == null) {
			if (mInput == null)
				mInput = new Mat();
			try {
				// Produces a four-channel RGBA Mat with alpha un-premultiplied, which is the
				// layout handed to the native blend.
				Utils.bitmapToMat(bitmap, mInput, true);
			} catch (Exception e) {
				Log.e(TAG, "Unable to convert bitmap to Mat");
				return null;
			}
		}

		else {
			mInput = Highgui.imread(filterRep.getInputImage(),
					Highgui.CV_LOAD_IMAGE_COLOR);
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);
		}
		nativeApplyFilter(mInput.getNativeObjAddr(), mask.getNativeObjAddr(),
				filterRep.getAlpha().getValue());

		// File output needs BGR order for imwrite; bitmap output keeps RGBA and copies the pixels
		// back into bitmap.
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
	 * Applies the same blend to a Mat: mat is read as BGRA and left untouched. Returns mat itself
	 * after writing to the output path, a new BGR Mat otherwise, or null when the mask cannot be
	 * loaded.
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

		if (filterRep.getInputImage() != null) {
			mInput = Highgui.imread(filterRep.getInputImage(),
					Highgui.CV_LOAD_IMAGE_COLOR);
		}

		else{
			Log.i(TAG, "Cloning the input to mInput");
			mInput = mat.clone();
		}
		if (mask.empty())
			return null;

		
			
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGRA2RGBA);
			
			nativeApplyFilter(mInput.getNativeObjAddr(),
					mask.getNativeObjAddr(), filterRep.getAlpha().getValue());
			
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
			
			if (filterRep.getOutputImage() != null) {
				Highgui.imwrite(filterRep.getOutputImage(), mInput);
				mInput.release();
				mInput = null;
				return mat;
			} else {
				// Cloning before the release gives the caller a Mat that does not depend on
				// mInput.
				Mat mat2 = mInput.clone();
				mInput.release();
				mInput = null;
				return mat2;
			}
	}

	/*
	 * @args filterRep is the image filter representation
	 * 
	 * @args context is the app context which gives resource directory location
	 */
	@Override
	public boolean init(int inputImageWidth, int inputImageHeight,
			FilterRepresentation filterRep, Context context) {
		// Just records settings; loading the mask waits for the first applyFilter or save.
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
		if (mInput != null) {
			mInput.release();
			mInput = null;
		}

		if (mask != null) {
			mask.release();
			mask = null;
		}
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
		return true;
	}

	protected native void nativeApplyFilter(long addrInput, long addrMask,
			int alpha);

	public FilterRepresentationChannelBlend getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationChannelBlend filterRep) {
		this.filterRep = filterRep;
	}

	protected native void nativeApplyFilterLive(long inputImage, long mask,
			int alpha);

	protected native void nativeApplyFilterFast(long inputImage, long mask,
			int alpha);

	/**
	 * Blends in place into the Mat passed in, using the mask set up by initLive; isFast selects
	 * the faster native routine. The Mat is returned unless outputIsMat is false, in which case it
	 * is copied into bmp, so the frame must be mWidth by mHeight.
	 */
	@Override
	public Object applyFilterLive(Object bitmap) throws HDException {

		int alpha = filterRep.getAlpha().getValue();

		if (!filterRep.isFast) {
			nativeApplyFilterLive(((Mat) bitmap).getNativeObjAddr(),
					mask.getNativeObjAddr(), alpha);
		} else {
			nativeApplyFilterFast(((Mat) bitmap).getNativeObjAddr(),
					mask.getNativeObjAddr(), alpha);
		}

		if (!filterRep.outputIsMat) {
			if (bmp == null) {
				bmp = Bitmap
						.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
			}
			Utils.matToBitmap((Mat) bitmap, bmp);
			bitmap = bmp;
		}
		return bitmap;

	}

	/*
	 * @args filterRep is the image filter representation
	 * 
	 * @args context is the app context which gives resource directory location
	 */
	@Override
	public boolean initLive(int mWidth, int mHeight,
			FilterRepresentation filterRep2, Context context) {
		this.filterRep = (FilterRepresentationChannelBlend) filterRep2;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.context = context;

		// The live mask is read as three-channel colour, so the mask passed to the native live
		// routines has no alpha.
		mask = new Mat();
		if (filterRep.getMaskAddress().startsWith("/")) {

			org.opencv.core.Mat tmp = Highgui.imread(
					filterRep.getMaskAddress(),
					Highgui.CV_LOAD_IMAGE_COLOR);

			// Resized to mHeight columns by mWidth rows because the transpose below swaps the
			// axes, leaving mWidth wide by mHeight high.
			Imgproc.resize(tmp, mask, new Size(mHeight, mWidth));
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB);
		} else {
			org.opencv.core.Mat tmp = Highgui.imread(FileUtils
					.GetResourceDir(context)
					+ filterRep.getMaskAddress(),
					Highgui.CV_LOAD_IMAGE_COLOR);
			Imgproc.resize(tmp, mask, new Size(mHeight, mWidth));
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB);
		}

		SharedPreferences preferences2 = context.getSharedPreferences(
				"ArtisticCameraPrefFile", Context.MODE_PRIVATE);

		// Back camera: transpose, then flip around the x axis, which gives a 90 degree
		// counterclockwise turn. An unset preference takes the other branch.
		if (preferences2.getString("Camera_Facing", "").equalsIgnoreCase(
				"back")) {
			Core.flip(mask.t(), mask, 0);
		} else {
			Core.flip(mask, mask, 1);
			Core.flip(mask.t(), mask, 1);
		}
		return true;
	}

	@Override
	public void releaseMask() {
		if (mask != null) {
			mask.release();
			mask = null;
		}	
	}

}
