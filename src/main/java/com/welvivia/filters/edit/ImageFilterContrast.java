/*
 * Builds a lookup table that stretches or compresses pixel values around 127 and passes it to
 * ImageFilterBin, which does the per-pixel work. applyFilter and save both rebuild the table from
 * the representation's current amount, so changes made after init still take effect. applyFilter
 * edits the given bitmap and returns it, while save returns whatever ImageFilterBin.save produces
 * for the matrix.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationBin;
import com.welvivia.filters.representation.edit.FilterRepresentationContrast;
import com.welvivia.utils.FilterUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.opencv.core.Mat;

/**
 * Apply contrast to the image by altering RGB values of all pixels in the
 * image. Uses ImageFilterBin internally.
 * 
 * 
 */
public class ImageFilterContrast extends ImageFilterImpl {

	String mName = "Contrast";
	private FilterRepresentationContrast filterRep;
	private int[] bins = new int[768];
	int mWidth, mHeight;

	public ImageFilterContrast() {
	}

	public ImageFilterContrast(int width, int height,
			FilterRepresentationContrast contrast) {
		filterRep = contrast;
		mWidth = width;
		mHeight = height;
		bins = generateBins(contrast);
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap) throws HDException {
		bins = generateBins(filterRep);
		FilterRepresentationBin contrastActionBin = new FilterRepresentationBin(
				"bin", bins);
		// When the representation names an output path, it is copied onto the bin representation
		// before ImageFilterBin is built.
		if (filterRep.getOutputImage() != null) {
			contrastActionBin.setOutputImage(filterRep.getOutputImage());
		}
		ImageFilterBin binAction = new ImageFilterBin(mWidth, mHeight, contrastActionBin);
		binAction.applyFilter(bitmap);
		return bitmap;
	}

	@Override
	public Mat save(Mat inputMat) throws HDException {
		bins = generateBins(filterRep);
		FilterRepresentationBin contrastActionBin = new FilterRepresentationBin(
				"bin", bins);
		ImageFilterBin binAction = new ImageFilterBin(inputMat.cols(),inputMat.rows(), contrastActionBin);
		return binAction.save(inputMat);
	}

	@Override
	public boolean init(int width, int height,FilterRepresentation filterRepresentation,Context context) {
		mName = "Contrast";
		filterRep = (FilterRepresentationContrast) filterRepresentation;
		mWidth = width;
		mHeight = height;
		bins = generateBins(filterRep);
		return true;
	}

	@Override
	public boolean release() {

		return false;
	}
	
	public boolean releaseLive() {
		return super.releaseLive();
	}

	private int[] generateBins(FilterRepresentationContrast contrast) {
		// The amount sets the slope angle of the curve. An amount of 0 gives 45 degrees and a
		// factor of 1, so each value maps to itself. An amount of 50 gives 67.5 degrees and a
		// factor of about 2.414.
		double angle = 45 + 0.45 * contrast.getAmount().getValue();
		double factor = Math.tan(Math.PI * angle / 180);
		// The offset keeps 127 fixed. With a factor of 2.414 the midpoint is about -179.6, so 127
		// maps to about 127, 100 maps to about 61.8, and 200 maps to about 303.2 before clamping.
		float midpoint = (float) (127.0 - 127.0 * factor);
		List<Integer> newBin = new ArrayList<Integer>();
		for (int i = 0; i < 256; i++) {
			newBin.add(FilterUtils.clamp((int) (i * factor + midpoint)));
		}
		// Adding the list to itself twice gives 1024 entries: the same 256-entry curve repeated
		// four times.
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
