/*
 * Hands an OpenCV matrix and the representation's integer bins array to native code, with a
 * still-image path and a live per-frame path. applyFilter and save either load into the shared
 * mInput matrix or work on the caller's matrix, run the native routine, and then write to a file
 * or back into the bitmap. The live path reuses one output bitmap across frames until releaseLive
 * recycles it.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationBin;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterBin extends ImageFilterImpl {
	private String TAG = "ImageFilterBin";
	String mName = "Bin";
	private Mat mInput = new Mat();
	Bitmap mInputBitmap = null;
	int mWidth, mHeight;
	private FilterRepresentationBin filterRep;

	
	public ImageFilterBin() {};
	
	public ImageFilterBin (int width, int height, FilterRepresentationBin filterRep) {
		this.mWidth = width;
		this.mHeight = height;
		this.filterRep = filterRep;
	}

	public Bitmap applyFilter(Bitmap bitmapIn) {
		Bitmap bitmapOut = bitmapIn;
		if(filterRep.getInputImage() == null) {
			try {
				// The true flag unpremultiplies alpha. After this conversion both branches give
				// the native code a three-channel BGR matrix, since imread's default also loads
				// colour as BGR.
				Utils.bitmapToMat(bitmapIn, mInput, true);
				Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
			} catch (Exception e) {
				Log.e(TAG, "Unable to convert bitmap to Mat");
				e.printStackTrace();
				return null; 
			}
		} else {
			mInput = Highgui.imread(filterRep.getInputImage());
		}

		nativeApplyFilter(mInput.getNativeObjAddr(), filterRep.getBins());
		
		if (filterRep.getOutputImage() != null) {
	  		Highgui.imwrite(filterRep.getOutputImage(), mInput); 
			mInput.release();
		} else {
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);
			// Writes into bitmapIn, so the returned bitmap is the caller's own object, and a file
			// input must match its size for matToBitmap.
			Utils.matToBitmap(mInput, bitmapOut);
			mInput.release();
		}		
		
		return bitmapOut;
	}
	
	public Mat save(Mat imageBgr){
		if(mInput != null){
			mInput.release();
		}
		nativeApplyFilter(imageBgr.getNativeObjAddr(), filterRep.getBins());
		
		return imageBgr;
	}
	
	@Override
	public Object applyFilterLive(Object inputObj) throws HDException {
		Object mat  = FilterUtils.inputConversions(getFilterRep(), mWidth, mHeight, inputConversionBitmap, inputConversionMat, inputObj);
        // Allocated once at mWidth by mHeight and reused for every later frame. A returned bitmap
        // is therefore overwritten by the next call, and each frame must have those dimensions.
        if(mInputBitmap == null && !filterRep.outputIsMat) {
     	   mInputBitmap  = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        }
               
        nativeApplyFilterLive(((Mat) mat).getNativeObjAddr(), filterRep.getBins());
        
        if(!filterRep.outputIsMat) {
           Utils.matToBitmap((Mat) mat, mInputBitmap);
           mat = mInputBitmap;
        }
        
        return mat;
	}
	
	@Override
	public boolean release() {
		if(this.mInput != null){
			mInput.release();
			return true;
		}
		return true;
	}
	
	@Override
	public boolean releaseLive() {
		if(mInput != null){
			mInput.release();
		}
		if(mInputBitmap != null){
			mInputBitmap.recycle();
			// Nulling the field makes the next live frame allocate a fresh bitmap instead of
			// writing into a recycled one.
			mInputBitmap = null;
		}
		return super.releaseLive();
	}
	
	@Override
	public boolean init(int width, int height, FilterRepresentation filter, Context context) {
		mName = "Bin";
		this.mWidth = width;
		this.mHeight = height;
		filterRep = (FilterRepresentationBin) filter;
		return true;
	}
	
	public FilterRepresentationBin getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationBin filterRep) {
		this.filterRep = filterRep;
	}

	@Override
	public boolean initLive(int width, int height, FilterRepresentation filter, Context context) {
		mName = "Bin";
		this.mWidth = width;
		this.mHeight = height;
		filterRep = (FilterRepresentationBin) filter;
		return true;
	}
	
	protected native void nativeApplyFilter(long input, int[] bins);
	protected native void nativeApplyFilterLive(long mat, int[] bins);
}
