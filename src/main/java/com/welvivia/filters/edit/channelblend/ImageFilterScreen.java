/*
 * Blends an image with a mask picture through native code, for still edits and live camera frames.
 * Still edits call init or the four-argument constructor, then applyFilter for bitmaps or save for
 * Mats; both load the mask on first use and cache it until release or releaseMask. Live use calls
 * initLive, which loads and orients the mask at once, then applyFilterLive once per frame.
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

public class ImageFilterScreen implements ImageFilter,ChannelBlend{

	Mat mInput = new Mat();
	/**
	 * Mask cached across calls; null means it still has to be loaded.
	 */
	Mat mask;

	String mName;
	Context context;

	/**
	 * Target size: the still mask is resized to mWidth by mHeight, and the live output bitmap is
	 * created at this size.
	 */
	int mWidth;
	int mHeight;
	Bitmap bmp = null;
	private FilterRepresentationChannelBlend filterRep;
	static String TAG = "Image Filter Screen";
	public ImageFilterScreen() {

	}

	public ImageFilterScreen(int width, int height,
			FilterRepresentationChannelBlend filterRep, Context context) {
		this.mName = "Screen";
		this.filterRep = filterRep;
		this.mWidth = width;
		this.mHeight = height;
		this.context = context;
	}

	/**
	 * Blends the mask into bitmap in place and returns it, or null if the mask file cannot be read
	 * or the bitmap cannot be converted. With an output path set, the result goes to that file and
	 * bitmap comes back unchanged.
	 */
	public Bitmap applyFilter(Bitmap bitmap) {

		if (mask == null) {
			mask = new Mat();
			// A path beginning with "/" is used as is; any other path is taken as relative to the
			// app resource directory.
			if (filterRep.getMaskAddress().startsWith("/")) {
				mask = Highgui.imread(filterRep
						.getMaskAddress(), Highgui.CV_LOAD_IMAGE_UNCHANGED);
			} else {
				mask = Highgui.imread(FileUtils
						.GetResourceDir(context)
						+ filterRep.getMaskAddress(),
						Highgui.CV_LOAD_IMAGE_UNCHANGED);
			}

			// Clearing mask lets the next call try the load again instead of keeping an empty Mat.
			if (mask.empty()) {
				mask = null;
				return null;
			}
			Imgproc.resize(mask, mask, new Size(mWidth, mHeight));

			// Converting BGRA to RGBA needs a four-channel mask, so the file must carry alpha; the
			// RGBA order then matches the Mat that bitmapToMat produces.
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);
		}

		if (filterRep.getInputImage() == null) {
			if (mInput == null)
				mInput = new Mat();
			try {
				// Passing true un-premultiplies alpha, so the native code sees straight RGBA
				// values.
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

		if (filterRep.getOutputImage() != null) {
			// imwrite expects BGR order, so the result is converted back and alpha is dropped
			// before writing.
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
	 * Blends the mask into a copy of mat, which is taken as BGRA. With an output path it writes
	 * the file and returns mat itself; otherwise it returns a new BGR Mat that the caller owns.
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

		else
			mInput = mat.clone();

		// Only reached with a non-null mask.
		if (mask.empty())
			return null;
		else {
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
				Mat mat2 = mInput.clone();
				mInput.release();
				mInput = null;
				return mat2;
			}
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
		// Only stores settings; the mask is loaded lazily by the first applyFilter or save.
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
	 * Processes one frame in place; the argument must be a Mat, and initLive must already have
	 * loaded mask. Unless outputIsMat is set, the frame is copied into the cached bmp, which is
	 * returned instead, so frames must be mWidth by mHeight.
	 */
	public Object applyFilterLive(Object bitmap)
			throws HDException {

		int alpha = filterRep.getAlpha().getValue();
		Log.i("ScreenLive", "................called.........");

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
	public boolean initLive(int inputImageWidth, int inputImageHeight,
			FilterRepresentation filterRep, Context context2) {
		this.filterRep = (FilterRepresentationChannelBlend) filterRep;
		this.mWidth = inputImageWidth;
		this.mHeight = inputImageHeight;
		this.context = context2;
		mask = new Mat();
		if (this.filterRep.getMaskAddress().startsWith("/")) {

			org.opencv.core.Mat tmp = Highgui.imread(this.filterRep
					.getMaskAddress(), Highgui.CV_LOAD_IMAGE_COLOR);

			// The Size here is mHeight wide by mWidth high; the transpose below swaps it back to
			// mWidth by mHeight.
			Imgproc.resize(tmp, mask, new Size(mHeight, mWidth));
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB);
		} else {
			org.opencv.core.Mat tmp = Highgui.imread(FileUtils
					.GetResourceDir(context2)
					+ this.filterRep.getMaskAddress(),
					Highgui.CV_LOAD_IMAGE_COLOR);
			Imgproc.resize(tmp, mask, new Size(mHeight, mWidth));
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB);
		}

		SharedPreferences preferences2 = context2.getSharedPreferences(
				"ArtisticCameraPrefFile", Context.MODE_PRIVATE);

		// An unset preference reads as empty and so takes the front-camera branch.
		if (preferences2.getString("Camera_Facing", "").equalsIgnoreCase(
				"back")) {
			// Transposing and then flipping around the x axis turns the mask 90 degrees
			// counterclockwise.
			Core.flip(mask.t(), mask, 0);
		} else {
			Core.flip(mask, mask, 1);
			Core.flip(mask.t(), mask, 1);
		}
		return true;
	}
	
	@Override
	public void releaseMask(){
		if (mask != null) {
			mask.release();
			mask = null;
		}
	}

}
