/*
 * Mixes colour channels in one of two ways, chosen by the representation's mixing type. For "rgb"
 * in any case, it builds a 768-entry per-channel lookup table and hands it to ImageFilterBin. Any
 * other type passes the red, green and blue values to a native routine that works on a Mat.
 * applyFilter works on Android bitmaps and save works on Mats. Both read their settings from
 * filterRep, so the three-argument constructor or init must set it before either is called.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationBin;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelMixer;
import com.welvivia.utils.FilterUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterChannelMixer extends ImageFilterImpl {
	private String TAG = "ImageFilterChannelMixer";
	String mName;
	private int mWidth;
	private int mHeight;
	/**
	 * Reused across applyFilter calls: it is released after each use and filled again by the next
	 * bitmap conversion.
	 */
	private Mat mInput = new Mat();
	private FilterRepresentationChannelMixer filterRep;
	/**
	 * Holds the last table from generateBinsForRgbMode, laid out as 256 red entries, then 256
	 * green, then 256 blue.
	 */
	private int[] bins = new int[768];

	public ImageFilterChannelMixer() {
		this.mName = "ChannelMixcer";
	}

	public ImageFilterChannelMixer(int width, int height,
			FilterRepresentationChannelMixer filterRep) {
		this.mName = "ChannelMixer";
		this.filterRep = filterRep;
		this.mWidth = width;
		this.mHeight = height;

	}

	public Bitmap applyFilter(Bitmap bitmap) throws HDException {
		// A null mixing type throws here, because equalsIgnoreCase is called on it.
		if (this.filterRep.getMixingType().equalsIgnoreCase("rgb")) {
			bins = generateBinsForRgbMode(this.filterRep);
			FilterRepresentationBin filterRepBin = new FilterRepresentationBin(
					"bin", bins);
			if (filterRep.getOutputImage() != null)
				filterRepBin.setOutputImage(filterRep.getOutputImage());
			// The bin filter is sized from the bitmap itself, not from mWidth and mHeight.
			ImageFilterBin filterBin = new ImageFilterBin(bitmap.getWidth(),
					bitmap.getHeight(), filterRepBin);
			filterBin.applyFilter(bitmap);
		} else {
			try {
				Utils.bitmapToMat(bitmap, mInput, true);
				// The native routine gets a three-channel BGR Mat, so the alpha channel is dropped
				// at this point.
				Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);

			} catch (Exception e) {
				Log.e(TAG, "Unable to convert bitmap to Mat");
				return null;
			}
			nativeApplyFilter(mInput.getNativeObjAddr(), filterRep.getRed()
					.getValue(), filterRep.getGreen().getValue(), filterRep
					.getBlue().getValue());

			// With an output path, the result goes only to that file and the bitmap is returned
			// unchanged. Otherwise the result is converted back to RGBA and copied into the
			// bitmap.
			if (filterRep.getOutputImage() != null) {

				Highgui.imwrite(filterRep.getOutputImage(), mInput);
				mInput.release();
			} else {
				Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);
				Utils.matToBitmap(mInput, bitmap);
				mInput.release();
			}
		}

		return bitmap;
	}

	@Override
	public Mat save(Mat inputImage) throws HDException {
		// Uses the same mode choice as applyFilter. In native mode no colour conversion is done,
		// so the caller's Mat goes to the native routine in whatever layout it has, and that same
		// object is returned.
		if (this.filterRep.getMixingType().equalsIgnoreCase("rgb")) {
			bins = generateBinsForRgbMode(this.filterRep);
			FilterRepresentationBin filterRepBin = new FilterRepresentationBin(
					"bin", bins);
			ImageFilterBin filterBin = new ImageFilterBin(inputImage.cols(),
					inputImage.rows(), filterRepBin);
			inputImage = filterBin.save(inputImage);
		} else {
			nativeApplyFilter(inputImage.getNativeObjAddr(), filterRep.getRed()
					.getValue(), filterRep.getGreen().getValue(), filterRep
					.getBlue().getValue());
		}

		return inputImage;
	}

	@Override
	public boolean init(int mWidth, int mHeight, FilterRepresentation FilterRep,
			Context context) {
		// The cast throws ClassCastException for any other representation type.
		this.filterRep = (FilterRepresentationChannelMixer) FilterRep;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		return true;
	}

	/**
	 * Each channel's table is the identity shifted by 2*value - 100 and passed through
	 * FilterUtils.clamp. A value of 50 gives a shift of 0. A value of 60 gives +20, so input level
	 * 10 maps to 30 before clamping.
	 */
	private int[] generateBinsForRgbMode(
			FilterRepresentationChannelMixer filterRep) {

		int red = filterRep.getRed().getValue();
		int green = filterRep.getGreen().getValue();
		int blue = filterRep.getBlue().getValue();

		List<Integer> levelsBinRed = new ArrayList<Integer>();
		List<Integer> levelsBinGreen = new ArrayList<Integer>();
		List<Integer> levelsBinBlue = new ArrayList<Integer>();

		// shift each channel's levels by its mixing value
		for (int i = 0; i < 256; i++) {
			levelsBinRed.add(FilterUtils.clamp((2*red) + i - 100));
			levelsBinGreen.add(FilterUtils.clamp((2*green) + i - 100));
			levelsBinBlue.add(FilterUtils.clamp((2*blue) + i - 100));
		}

		// Appending green and then blue after red fixes the order red, green, blue in the
		// 768-entry result.
		levelsBinRed.addAll(levelsBinGreen);
		levelsBinRed.addAll(levelsBinBlue);

		return ArrayUtils.toPrimitive(levelsBinRed.toArray(new Integer[0]));
	}

	@Override
	public boolean release() {
		return false;
	}

	protected native void nativeApplyFilter(long matnativeaddress, int red,
			int green, int blue);

	@Override
	public boolean releaseLive() {
		return super.releaseLive();
	}

	@Override
	public Object applyFilterLive(Object inputToFilter) throws HDException {
		inputToFilter = FilterUtils.inputConversions(filterRep, mWidth,
				mHeight, inputConversionBitmap, inputConversionMat,
				inputToFilter);

		return null;
	}

	@Override
	public boolean initLive(int mWidth, int mHeight,
			FilterRepresentation filterRep, Context context) {
		return false;
	}
}
