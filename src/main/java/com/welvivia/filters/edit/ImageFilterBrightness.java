/*
 * Turns a signed brightness amount into a straight-line tone curve, packs it into a bins table and
 * delegates the pixel work to a freshly built ImageFilterBin. The table is regenerated on every
 * applyFilter and save call, so changes to the amount take effect without calling init again.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationBin;
import com.welvivia.filters.representation.edit.FilterRepresentationBrightness;
import com.welvivia.utils.FilterUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.opencv.core.Mat;

public class ImageFilterBrightness extends ImageFilterImpl {
	private FilterRepresentationBrightness filterRep;
	private int[] bins = new int[256 * 3];
	String mName = "Brightness";
	static String TAG = "ImageFilterBrightness";
	int mWidth, mHeight;
	
	public ImageFilterBrightness() {};
	
	public ImageFilterBrightness (int width, int height, FilterRepresentationBrightness filterRep) {
		this.filterRep = filterRep;
		this.mWidth = width;
		this.mHeight = height;
		bins = generateBins(filterRep);
	}

	public Bitmap applyFilter(Bitmap bitmapIn) throws HDException {
		bins = generateBins(filterRep);
		FilterRepresentationBin filterRepBin = new FilterRepresentationBin("bin", bins);	
		if(filterRep.getOutputImage() != null) {
			filterRepBin.setOutputImage(filterRep.getOutputImage());
		}
		// Only the output path is copied to the bin representation, so pixels always come from
		// bitmapIn, and the Bin filter is sized from the bitmap.
		ImageFilterBin filterBin = new ImageFilterBin(bitmapIn.getWidth(), bitmapIn.getHeight(), filterRepBin);
		return filterBin.applyFilter(bitmapIn);
	}
	
	public Mat save(Mat imageBgr) throws HDException {
		bins = generateBins(filterRep);
		FilterRepresentationBin filterRepBin = new FilterRepresentationBin("bin", bins);	
		ImageFilterBin filterBin = new ImageFilterBin(imageBgr.cols(), imageBgr.rows(), filterRepBin);
		return filterBin.save(imageBgr);
	}
	
	@Override
	public boolean init(int width, int height,
			FilterRepresentation filter, Context context) {
		this.mName = "Brightness";
		this.filterRep = (FilterRepresentationBrightness) filter;
		this.mWidth = width;
		this.mHeight = height;
		bins = generateBins(filterRep);
		return true;
	}
	
	@Override
	public boolean release() {
		// Does nothing.
		return false;
	}

	@Override
	public boolean releaseLive() {
		return super.releaseLive();
	}
	
	public FilterRepresentationBrightness getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationBrightness filterRep) {
		this.filterRep = filterRep;
	}
	
	// Builds a linear tone curve, repeated for each of the three channels
	private int[] generateBins(FilterRepresentationBrightness filterRep) {
		int brightness = filterRep.getAmount().getValue();
		
		// The angle of the line falls from 45 degrees at amount 0 to 0 degrees at plus or minus
		// 100, using integer division before widening to double. For amount 20, (80*45)/100 = 36
		// degrees, which gives a slope m of about 0.7265.
		double theta = ((100 - Math.abs(brightness)) * 45) / 100;
		double m = Math.tan(Math.PI * theta / 180);
		float c = 0;
		// A positive amount sets the intercept so the line ends at (255, 255): for amount 20, c is
		// about 69.7, so bin 0 becomes 69. A negative amount keeps c at 0, so the line starts at
		// the origin and bin 255 becomes 185.
		if (brightness > 0) {
			c = (float) (255 - 255 * m);
		}
		
		List<Integer> brightnessBin = new ArrayList<Integer>();
		for (int i = 0; i < 256; i++) {
			brightnessBin.add(FilterUtils.clamp((int) (i * m + c)));
		}
		
		// Each addAll appends a copy of the list as it stands, so the two calls leave four copies,
		// 1024 entries in all.
		brightnessBin.addAll(brightnessBin);
		brightnessBin.addAll(brightnessBin);
				
		return ArrayUtils.toPrimitive(brightnessBin.toArray(new Integer[0]));	
	}

	@Override
	public Object applyFilterLive(Object inputObj) throws HDException {
		FilterUtils.inputConversions(filterRep, mWidth, mHeight, inputConversionBitmap, inputConversionMat, inputObj);
        return null;
	}

	@Override
	public boolean initLive(int width, int height,
			FilterRepresentation filterRep, Context context) {
		return false;
	}
}
