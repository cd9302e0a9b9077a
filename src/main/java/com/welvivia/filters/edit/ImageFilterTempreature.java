/*
 * Turns a temperature amount into a 768-entry lookup table and hands the pixel work to
 * ImageFilterBin. Each applyFilter or save rebuilds the table from the current representation,
 * wraps it in a FilterRepresentationBin and runs a new ImageFilterBin on it. applyFilter forwards
 * the output path so the bin filter can write a file. save sizes the bin filter from the Mat
 * instead of the stored width and height.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationBin;
import com.welvivia.filters.representation.edit.FilterRepresentationTempreature;
import com.welvivia.utils.FilterUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.opencv.core.Mat;

public class ImageFilterTempreature extends ImageFilterImpl {

	/**
	 * Starts as 768 zeros and is replaced by generateBins on construction, init and every apply or
	 * save.
	 */
	private int[] bins = new int[768];

	private String mName = "tempreature";

	private int mWidth;

	private int mHeight;

	private FilterRepresentationTempreature filterRep;

	public ImageFilterTempreature() {

	}

	public ImageFilterTempreature(int mWidth, int mHeight,
			FilterRepresentationTempreature filterRep) {
		super();

		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.setFilterRep(filterRep);
		bins = generateBins(filterRep);
	}

	@Override
	public Bitmap applyFilter(Bitmap bmp) throws HDException {

		// Rebuilt here so changes to the amount since init take effect.
		bins = generateBins(filterRep);

		FilterRepresentationBin filterRepBin = new FilterRepresentationBin(
				"bin", bins);
		if (filterRep.getOutputImage() != null) {
			filterRepBin.setOutputImage(filterRep.getOutputImage());
		}
		ImageFilterBin filterBin = new ImageFilterBin(mWidth, mHeight,
				filterRepBin);
		// The bin filter's return value is ignored and the passed bitmap object is returned as is.
		filterBin.applyFilter(bmp);

		return bmp;

	}

	@Override
	public Mat save(Mat output) throws HDException {

		bins = generateBins(filterRep);

		FilterRepresentationBin filterRepBin = new FilterRepresentationBin(
				"bin", bins);
		// Width and height come from the Mat's columns and rows, so the bin filter matches the
		// full-size image.
		ImageFilterBin filterBin = new ImageFilterBin(output.cols(),
				output.rows(), filterRepBin);
		return filterBin.save(output);
	}

	@Override
	public boolean release() {
		return false;
	}

	@Override
	public boolean releaseLive() {
		return super.releaseLive();
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public FilterRepresentationTempreature getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationTempreature filterRep) {
		this.filterRep = filterRep;
	}

	@Override
	public boolean init(int imageWidth, int imageHeight,
			FilterRepresentation filterRep, Context context) {
		mName = "tempreature";
		mWidth = imageWidth;
		mHeight = imageHeight;
		this.setFilterRep((FilterRepresentationTempreature) filterRep);

		bins = generateBins(this.filterRep);

		return true;
	}

	// Builds a 768-entry lookup table (three 256-entry channels) shifted by the temperature amount
	private int[] generateBins(FilterRepresentationTempreature filterRep) {

		// Only the magnitude of temp enters each entry; its sign just picks which blocks get the
		// shifted curve.
		int temp = filterRep.getAmount().getValue();

		List<Integer> tempreatureBin = new ArrayList<Integer>();
		List<Integer> tempreatureBinFinal = new ArrayList<Integer>();
		List<Integer> tempreatureBinNormal = new ArrayList<Integer>();

		int i = 0;

		while (i < 256) {
			tempreatureBinNormal.add(i);
			i++;
		}

		i = 0;
		while (i < 256) {
			// Each entry is the identity value plus |temp|, passed through FilterUtils.clamp; for
			// example temp 20 gives clamp(270) at index 250.
			tempreatureBin.add(FilterUtils.clamp(Math.abs(temp) + i));
			i++;
		}

		// Positive puts the shifted curve in the first two blocks and identity in the third;
		// negative shifts only the third. The three int cases cover every value, so the list
		// always holds 768 entries.
		if (temp > 0) {
			tempreatureBinFinal.addAll(tempreatureBin);
			tempreatureBinFinal.addAll(tempreatureBin);
			tempreatureBinFinal.addAll(tempreatureBinNormal);

		} else if (temp < 0) {
			tempreatureBinFinal.addAll(tempreatureBinNormal);
			tempreatureBinFinal.addAll(tempreatureBinNormal);
			tempreatureBinFinal.addAll(tempreatureBin);
		} else if (temp == 0) {
			tempreatureBinFinal.addAll(tempreatureBinNormal);
			tempreatureBinFinal.addAll(tempreatureBinNormal);
			tempreatureBinFinal.addAll(tempreatureBinNormal);

		}
		// ArrayUtils.toPrimitive unboxes the list into the int array given to the bin
		// representation.
		int[] tempBinArray = ArrayUtils.toPrimitive(tempreatureBinFinal
				.toArray(new Integer[0]));

		return tempBinArray;
	}

	@Override
	public Object applyFilterLive(Object inputConversion) throws HDException {
		FilterUtils.inputConversions(filterRep, mWidth,
				mHeight, inputConversionBitmap, inputConversionMat,
				inputConversion);

		return (Object) null;
	}

	@Override
	public boolean initLive(int w, int h, FilterRepresentation rep,
			Context context) {
		return false;
	}

}
