/*
 * Brightens an image by scaling each pixel value through a lookup table and passing that table to
 * ImageFilterBin, which does the per-pixel work. applyFilter and save both regenerate the table
 * from the representation's amount, so init or the three-argument constructor must set filterRep
 * first. applyFilter changes the given bitmap and returns it; save returns the matrix produced by
 * ImageFilterBin.save.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationBin;
import com.welvivia.filters.representation.edit.FilterRepresentationExposure;
import com.welvivia.utils.FilterUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.opencv.core.Mat;

/**
 * Apply exposure to the image by altering RGB values of all pixels in the
 * image. Uses ImageFilterBin internally.
 * 
 * 
 */
public class ImageFilterExposure extends ImageFilterImpl {

	String mName = "exposure";
	private FilterRepresentationExposure filterRep;
	private int[] bins = new int[768];
	int mWidth, mHeight;

	public ImageFilterExposure() {
	}

	public ImageFilterExposure(int width, int height,FilterRepresentationExposure exposure) {
		filterRep = exposure;
		mWidth = width;
		mHeight = height;
		bins = generateBins(exposure);
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap) throws HDException {
		bins = generateBins(filterRep);
		FilterRepresentationBin exposureActionBin = new FilterRepresentationBin("bin", bins);
		// When the representation names an output path, it is copied onto the bin representation
		// before ImageFilterBin is built.
		if (filterRep.getOutputImage() != null) {
			exposureActionBin.setOutputImage(filterRep.getOutputImage());
		}
		ImageFilterBin binAction = new ImageFilterBin(mWidth, mHeight, exposureActionBin);
		binAction.applyFilter(bitmap);
		return bitmap;
	}

	@Override
	public Mat save(Mat inputMat) throws HDException {
		bins = generateBins(filterRep);
		FilterRepresentationBin exposureActionBin = new FilterRepresentationBin("bin", bins);
		ImageFilterBin binAction = new ImageFilterBin(inputMat.cols(),inputMat.rows(), exposureActionBin);
		return binAction.save(inputMat);
	}

	@Override
	public boolean release() {

		return false;
	}
	
	public boolean releaseLive() {
		return super.releaseLive();
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public FilterRepresentationExposure getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationExposure filterRep) {
		this.filterRep = filterRep;
	}

	@Override
	public boolean init(int width, int height,FilterRepresentation filterRepresentation,Context context) {
		mName = "Exposure";
		filterRep = (FilterRepresentationExposure) filterRepresentation;
		mWidth = width;
		mHeight = height;
		bins = generateBins(filterRep);
		return true;
	}

	private int[] generateBins(FilterRepresentationExposure exposure) {
		int scale = exposure.getAmount().getValue();
		// The amount shrinks the divisor. An amount of 0 gives a factor of 255 and an identity
		// curve. An amount of 55 gives a factor of 200, so 100 maps to 127 and 200 maps to 255.
		float factor = (float) (255 - scale);
		List<Integer> newBin = new ArrayList<Integer>();
		for (int i = 0; i < 256; i++) {
			// i * 255 is computed as an integer, then divided by a float, and the cast truncates
			// toward zero. At an amount of 55, an input of 255 gives 325.1, so the top values rest
			// on FilterUtils.clamp.
			newBin.add(FilterUtils.clamp((int) (i * 255 / factor)));
		}
		// Doubling the list twice leaves 1024 entries: the same 256-entry curve repeated four
		// times.
		newBin.addAll(newBin);
		newBin.addAll(newBin);
		return ArrayUtils.toPrimitive(newBin.toArray(new Integer[0]));
	}

	@Override
	public Object applyFilterLive(Object previousOutput) throws HDException {
		FilterUtils.inputConversions(filterRep,mWidth,mHeight,inputConversionBitmap,inputConversionMat,previousOutput);
		
		return null;
	}

	@Override
	public boolean initLive(int width, int height,
			FilterRepresentation filterRepresentation, Context context) {
		return false;
	}

}
