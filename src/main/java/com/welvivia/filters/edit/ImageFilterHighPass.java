/*
 * Applies a high-pass filter through a native routine that edits an OpenCV matrix in place, given
 * the matrix's native address and the representation's diameter. applyFilter takes its source from
 * the representation's file path or from the caller's bitmap and runs the native code on a BGR
 * matrix. It then either writes the result to the output file or copies it back into the same
 * bitmap. save runs the native code directly on the caller's matrix and returns that same matrix.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationHighPass;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

/**
 * Applies high pass filter to the given image. Uses a native library which
 * applies high pass filter to the input image based on the diameter passed
 * 
 * 
 */
public class ImageFilterHighPass extends ImageFilterImpl {
	private String mName;
	private int mWidth;
	private int mHeight;
	private String TAG = "High Pass Filter";
	private Mat mInput = new Mat();
	private FilterRepresentationHighPass filterRep;

	/**
	 * Reads and writes the matrix at inputMatAddr and returns nothing, so callers read the result
	 * from that matrix.
	 */
	protected native void nativeApplyFilter(long inputMatAddr, int diameter);

	public ImageFilterHighPass() {
		setmName("High Pass");
	}

	public ImageFilterHighPass(int width, int height,
			FilterRepresentationHighPass highPass) {
		setmName("HighPass");
		mWidth = width;
		mHeight = height;
		filterRep = highPass;
	}

	public Mat getmInput() {
		return mInput;
	}

	public void setmInput(Mat mInput) {
		this.mInput = mInput;
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap) {
		if (filterRep.getInputImage() == null) {
			try {
				Utils.bitmapToMat(bitmap, mInput, true);
				// The native code receives three-channel BGR here, the same layout that imread
				// yields in the file branch.
				Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
			} catch (Exception ex) {
				Log.e(TAG, "Unable to convert bitmap to Mat");
				bitmap = null;
				return bitmap;
			}
		} else {
			mInput = Highgui.imread(filterRep.getInputImage(),
					Highgui.CV_LOAD_IMAGE_COLOR);
		}

		nativeApplyFilter(mInput.getNativeObjAddr(), filterRep.getDiameter()
				.getValue());
		
			// With an output file, the bitmap is returned untouched. Otherwise the result is
			// converted back to RGBA and copied into that bitmap.
			if(filterRep.getOutputImage()!=null){
				Highgui.imwrite(filterRep.getOutputImage(), mInput);
				mInput.release();
			} else {
				Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);
				Utils.matToBitmap(mInput, bitmap);
				mInput.release();
			}
		return bitmap;
	}

	@Override
	public boolean release() {
		// Frees nothing and reports false.
		return false;

	}

	@Override
	public Mat save(Mat inputMat) {
		// The old working matrix is freed because save does not use it; inputMat itself is
		// modified and returned.
		if (mInput != null) {
			mInput.release();
		}
		nativeApplyFilter(inputMat.getNativeObjAddr(), filterRep.getDiameter()
				.getValue());
		return inputMat;

	}

	@Override
	public boolean init(int width, int height,
			FilterRepresentation filterRepresentation, Context context) {
		setmName("HighPass");
		mWidth = width;
		mHeight = height;
		filterRep = (FilterRepresentationHighPass) filterRepresentation;
		return true;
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

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}


	public FilterRepresentationHighPass getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationHighPass filterRep) {
		this.filterRep = filterRep;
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
