/*
 * Runs the native nativeApplyFilter routine on a BGR OpenCV matrix. The pixels come from a bitmap
 * or from an image file named by the representation, and the result goes to a file or back into
 * the caller's bitmap. applyFilter fills, processes and releases the shared mInput matrix on each
 * call, while save works in place on a matrix the caller passes. init or the three-argument
 * constructor must set the representation before applyFilter, which reads it first.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationAWB;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterAWB extends ImageFilterImpl {
	private String TAG = "ImageFilterAWB";
	private Mat mInput = new Mat();
	private String mName = "AWB";
	private int mWidth;
	private int mHeight;
	private FilterRepresentationAWB filterRep;
	
	public ImageFilterAWB() {};
	
	public ImageFilterAWB (int width, int height, FilterRepresentationAWB filterRep) {
		this.mWidth = width;
		this.mHeight = height;
		setFilterRep(filterRep);
	}
	
	/**
	 * Returns bitmapIn itself, overwritten in place, unless an output path is set; then the result
	 * goes to that file and bitmapIn comes back unchanged. A failed bitmap conversion yields null.
	 */
	public Bitmap applyFilter(Bitmap bitmapIn) throws HDException {
		Bitmap bitmapOut = bitmapIn;

		if(filterRep.getInputImage() == null) {
			try {
				Utils.bitmapToMat(bitmapIn, mInput, true);
				Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
			} catch (Exception e) {
				Log.e(TAG, "Unable to convert bitmap to Mat");
				return null;
			}
		} else {
			mInput = Highgui.imread(filterRep.getInputImage(), Highgui.CV_LOAD_IMAGE_COLOR);
		}

		nativeApplyFilter(mInput.getNativeObjAddr());
		
		if (filterRep.getOutputImage() != null) {
	  		Highgui.imwrite(filterRep.getOutputImage(), mInput); 
			mInput.release();
		} else {
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);
			// matToBitmap needs the matrix and the bitmap to be the same size, so an input file
			// must match bitmapIn's dimensions.
			Utils.matToBitmap(mInput, bitmapOut);
			mInput.release();
		}		
		
		return bitmapOut;
	}
	
	public Mat save(Mat imageBgr) throws HDException {
		if(mInput != null){
			mInput.release();
		}
		// The caller's matrix is changed in place, and the same object is returned.
		nativeApplyFilter(imageBgr.getNativeObjAddr());
		
		return imageBgr;
	}
	
	public boolean release() {		
		if(mInput != null) {
			mInput.release();
		} 
	  	return true;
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

	public FilterRepresentationAWB getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationAWB filterRep) {
		this.filterRep = filterRep;
	}

	@Override
	public boolean init(int width, int height,
			FilterRepresentation filter, Context context) {
		this.mName = "AWB";
		mWidth = width;
		mHeight = height;
		setFilterRep((FilterRepresentationAWB) filter);
		return true;
	}

	@Override
	public boolean initLive(int width, int height,
			FilterRepresentation filterRep, Context context) {
		return false;
	}

	@Override
	public Object applyFilterLive(Object inputObj) throws HDException {
		FilterUtils.inputConversions(filterRep, mWidth, mHeight, inputConversionBitmap, inputConversionMat, inputObj);
        return null;
	}
	
	protected native void nativeApplyFilter(long input);
}
