/*
 * Blends images with a mask image through native multiply routines on OpenCV Mats, for both
 * single-image editing and live camera frames. For editing, init or the constructor sets size,
 * settings and Context. applyFilter or save then loads the mask on first use and caches it,
 * reading input from the settings' input file or the caller and writing to the settings' output
 * file or back to the caller. For live use, initLive must run first: it builds a 3-channel mask
 * rotated to the camera orientation. applyFilterLive then blends each frame in place, optionally
 * copying it into one reused Bitmap; releaseLive frees the live buffers and release the editing
 * ones.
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

public class ImageFilterMultiply implements ImageFilter, ChannelBlend {

	/**
	 * Shared by both paths: RGBA with alpha when loaded by applyFilter or save, RGB when built by
	 * initLive; applyFilter loads only when it is null, so a mask built by initLive is the one it
	 * uses until released.
	 */
	Mat mask;
	Mat mInput = new Mat();
	int alpha = 255, prev_alpha = -1000;

	int mWidth, mHeight;
	Context context;
	/**
	 * One Bitmap reused across live frames so each frame avoids an allocation; made on first need
	 * and recycled by releaseLive.
	 */
	Bitmap bmp=null;
	protected native void nativeApplyFilter(long inputAddr, long maskAddr,
			int alpha);

	/**
	 * Live-frame variant; applyFilterLive picks it when isFast is false.
	 */
	protected native void nativeApplyFilterLive(long inputAddr, long maskAddr,
			int alpha);

	/**
	 * Picked by applyFilterLive when isFast is true.
	 */
	protected native void nativeApplyFilterFast(long inputAddr, long maskAddr,
			int alpha);

	public ImageFilterMultiply() {
	}

	public ImageFilterMultiply(int width, int height,
			FilterRepresentationChannelBlend filterRep1, Context context) {
		mName = "Multiply";
		filterRep = filterRep1;
		mWidth = width;
		mHeight = height;
		this.context = context;
	}

	@Override
	public Bitmap applyFilter(Bitmap in) {

		if (mask == null) {

			Log.i(TAG, "loading a new Mask");
			mask = new Mat();
			// A leading slash means an absolute path; other addresses are relative to the resource
			// directory.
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

		if (filterRep.getInputImage() == null) {

			try {
				if (mInput == null)
					mInput = new Mat();
				// true un-premultiplies alpha while converting the bitmap to an RGBA Mat.
				Utils.bitmapToMat(in, mInput, true);
			} catch (Exception e) {
				Log.e(TAG, "Unable to convert bitmap to Mat");
				return null;
			}
		} else {

			// Read in the input image as BGR and then convert to RGBA
			mInput = Highgui.imread(filterRep.getInputImage(),
					Highgui.CV_LOAD_IMAGE_COLOR);
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);

		}

		nativeApplyFilter(mInput.getNativeObjAddr(), mask.getNativeObjAddr(),
				filterRep.getAlpha().getValue());

		if (filterRep.getOutputImage() != null) {
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGRA2RGBA);
			Highgui.imwrite(filterRep.getOutputImage(), mInput);

			mInput.release();
		} else {
			Utils.matToBitmap(mInput, in);

			mInput.release();
		}
		return in;
	}

	@Override
	public Mat save(Mat image) throws HDException {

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

			mInput = image.clone();
		}
		if (mask.empty()) {
			return null;
		} else {

			// BGRA2RGBA also takes the 3-channel BGR from imread and adds full alpha.
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGRA2RGBA);

			nativeApplyFilter(mInput.getNativeObjAddr(),
					mask.getNativeObjAddr(), filterRep.getAlpha().getValue());
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
			if (filterRep.getOutputImage() != null) {
				Highgui.imwrite(filterRep.getOutputImage(), mInput);

				mInput.release();
				mInput = null;

				return image;
			} else {

				image = mInput.clone();
				mInput.release();
				mInput = null;
				return image;
			}
		}
	}

	@Override
	public Object applyFilterLive(Object in) throws HDException {

		// Read on every frame so a changed alpha setting applies from the next frame.
		int newalpha = filterRep.getAlpha().getValue();

		// Either native routine writes into the frame Mat itself, because that same Mat is what
		// gets returned or copied into the Bitmap.
		if (filterRep.isFast == false) {
			nativeApplyFilterLive(((Mat) in).getNativeObjAddr(),
					mask.getNativeObjAddr(), newalpha);
		} else {
			nativeApplyFilterFast(((Mat) in).getNativeObjAddr(),
					mask.getNativeObjAddr(), newalpha);
		}
		
		if(filterRep.outputIsMat==false){
			// Created once at mWidth by mHeight and reused, so a Bitmap returned for one frame is
			// overwritten by the next, and frames must be that size for matToBitmap.
			if(bmp==null)
				bmp=Bitmap.createBitmap(mWidth, mHeight,
						Bitmap.Config.ARGB_8888);
			Utils.matToBitmap((Mat) in, bmp);
			return bmp;
		}
		return in;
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
	public boolean initLive(int width, int height,
			FilterRepresentation filterRep, Context context) {
		this.filterRep = (FilterRepresentationChannelBlend) filterRep;
		mWidth = width;
		mHeight = height;
		this.context = context;
		mask = new Mat();
		if (this.filterRep.getMaskAddress().startsWith("/")) {
			// The mask is resized to mHeight wide by mWidth high because the transpose below swaps
			// the dimensions; e.g. width 640 and height 480 give 480x640 (cols x rows) here and
			// 640x480 after transposing.
			Imgproc.resize(
					Highgui.imread(this.filterRep.getMaskAddress(),
							Highgui.CV_LOAD_IMAGE_COLOR), mask, new Size(
							mHeight, mWidth));
			// Read as color, so the live mask has three RGB channels and no alpha.
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB);

		} else {
			Imgproc.resize(
					Highgui.imread(
							FileUtils.GetResourceDir(context)
									+ this.filterRep.getMaskAddress(),
							Highgui.CV_LOAD_IMAGE_COLOR), mask, new Size(
							mHeight, mWidth));
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB);
		}

		// Rotate the mask to match the orientation of the active camera
		SharedPreferences settings = context.getSharedPreferences(
				"ArtisticCameraPrefFile", 0);
		// A stored "back" (any case) transposes and flips about the x axis, a quarter turn
		// counterclockwise; any other value, including the "" returned for a missing key, takes
		// the other branch.
		if (settings.getString("Camera_Facing", "").equalsIgnoreCase("back")) {
			Core.flip(mask.t(), mask, 0);
		} else {
			// Mirrors left to right, then transposes and mirrors again, which turns the mirrored
			// mask a quarter turn clockwise.
			Core.flip(mask, mask, 1);
			Core.flip(mask.t(), mask, 1);
		}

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

	static String TAG = "Image Filter Multiply";
	String mName;
	private FilterRepresentationChannelBlend filterRep;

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
	public boolean releaseLive() {
		if (mInput != null) {
			mInput.release();
			mInput =null;
		}
		if (mask != null) {
			mask.release();
			mask = null;
		}
		if(bmp!=null){
			bmp.recycle();
			bmp=null;
		}
		
		return true;

	}

}
