/*
 * Turns an image grey while keeping a colour channel layout. It works in three ways: applyFilter
 * for bitmaps, save for matrices changed in place, and applyFilterLive for a stream of frames.
 * applyFilterLive reuses the mInput matrix and a lazily created mInputBitmap across calls, so each
 * returned result is overwritten by the next frame and is freed by releaseLive. init or initLive
 * must set filterRep first.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationGray;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

/**
 * Converts the given image(pass from previous filter in chain) to a gray scale
 * image using OpenCV.
 * 
 * 
 */
public class ImageFilterGray extends ImageFilterImpl {
	private String mName;
	private Mat mInput = new Mat();
	private int mWidth;
	private int mHeight;
	/**
	 * Created at mWidth by mHeight on the first live call that outputs a bitmap. releaseLive
	 * recycles it and sets it to null, so the next such call allocates a new one.
	 */
	Bitmap mInputBitmap = null;
	private String TAG = "ImageFilterGray";
	private FilterRepresentationGray filterRep;

	public ImageFilterGray() {
		mName = "Gray";
	}

	public ImageFilterGray(int width, int height,
			FilterRepresentationGray filterRepresentation) {
		mName = "Gray";
		mWidth = width;
		mHeight = height;
		setFilterRep(filterRepresentation);

	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap) throws HDException {
		if (filterRep.getInputImage() == null) {
			try {
				Utils.bitmapToMat(bitmap, mInput, true);
				// Converting to one channel and back to RGBA leaves four channels, with the three
				// colour channels equal, which is the layout matToBitmap writes into the RGBA
				// bitmap.
				Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2GRAY);
				Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_GRAY2RGBA);
			} catch (Exception ex) {
				Log.e(TAG, "Unable to convert bitmap to Mat");
				bitmap = null;
				return bitmap;
			}
		} else {
			// Read as a single-channel image; no RGBA conversion follows in this branch.
			mInput = Highgui.imread(filterRep.getInputImage(),
					Highgui.CV_LOAD_IMAGE_GRAYSCALE);
		}
		if (filterRep.getOutputImage() != null) {
			Highgui.imwrite(filterRep.getOutputImage(), mInput);
			mInput.release();
		} else {
			Utils.matToBitmap(mInput, bitmap);
			mInput.release();
		}

		return bitmap;

	}

	@Override
	public Mat save(Mat inputMat) throws HDException {
		if (mInput != null) {
			mInput.release();
		}
		// Converting back to three channels in place leaves callers with a BGR matrix of the same
		// size.
		Imgproc.cvtColor(inputMat, inputMat, Imgproc.COLOR_BGR2GRAY);
		Imgproc.cvtColor(inputMat, inputMat, Imgproc.COLOR_GRAY2BGR);		
		return inputMat;
	}

	@Override
	public boolean release() {
		if (mInput != null) {
			mInput.release();
		}
		return true;
	}
	
	public boolean releaseLive() {
		if (mInput != null) {
			mInput.release();
		}
		if(mInputBitmap != null) {
			mInputBitmap.recycle();
			mInputBitmap = null;
		}
		return super.releaseLive();
	}
	
	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	@Override
	public boolean init(int width, int height,
			FilterRepresentation filterRepresentation,Context context) {
		mName = "Gray";
		mWidth = width;
		mHeight = height;
		setFilterRep((FilterRepresentationGray) filterRepresentation);
		return true;
	}


	@Override
	public Object applyFilterLive(Object previousOutput) throws HDException {
		// The converted frame replaces previousOutput, and the casts below require it to be a Mat.
		previousOutput = FilterUtils.inputConversions(filterRep,mWidth,mHeight,inputConversionBitmap,inputConversionMat,previousOutput);
		if(mInputBitmap == null && filterRep.outputIsMat == false) {
			mInputBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		}
		Object result = null;
		if(filterRep.inputType == null) {
			Imgproc.cvtColor((Mat)previousOutput, mInput, Imgproc.COLOR_RGB2GRAY);
		} else if(filterRep.inputType.equals("yuvMat")) {
			Imgproc.cvtColor((Mat)previousOutput, mInput, Imgproc.COLOR_YUV420sp2GRAY);
		} else {
			Imgproc.cvtColor((Mat)previousOutput, mInput, Imgproc.COLOR_RGB2GRAY);
		}
		if(filterRep.outputIsMat)
		{
			// The Mat result is mInput itself, which the next call overwrites.
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_GRAY2RGB);
			result = mInput; 
		} else {
			Utils.matToBitmap(mInput, mInputBitmap);
			result = mInputBitmap;
		}
		return result;
	}

	@Override
	public boolean initLive(int width, int height,
			FilterRepresentation filterRepresentation, Context context) {
		mName = "Gray";
		mWidth = width;
		mHeight = height;
		setFilterRep((FilterRepresentationGray) filterRepresentation);
		return true;
	}

	public FilterRepresentationGray getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationGray filterRep) {
		this.filterRep = filterRep;
	}
	
}
